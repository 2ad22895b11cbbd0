// Stand-in for a rate-this-app dialog library (angtrim.com.fivestarslibrary, not served): an AlertDialog with a RatingBar, shown once after some launches.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Chained setters; the last call, showAfter(launches), counts one launch and shows the dialog once
 * the count reaches that number, at most once per install.
 */
public class FiveStarsDialog {
    private static final String PREFS = "rate_dialog_stand_in";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_SHOWN = "shown";

    private final Context context;
    private String supportEmail;
    private String message;
    private String title;
    private int upperBound = 4;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;
    private boolean forceMode;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setRateText(String message) {
        this.message = message;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Ratings below it go to the NegativeReviewListener. */
    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    /** Kept only. */
    public FiveStarsDialog setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
        return this;
    }

    /** Kept only: there is no market to send a high rating to. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    /** Counts this launch; shows the dialog when the count reaches launches and it was never shown. */
    public void showAfter(int launches) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        boolean shown = prefs.getBoolean(KEY_SHOWN, false);
        boolean show = !shown && count >= launches;
        prefs.edit().putInt(KEY_LAUNCHES, count).putBoolean(KEY_SHOWN, shown || show).apply();
        if (show) {
            show();
        }
    }

    private void show() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(box)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = Math.round(ratingBar.getRating());
                        // When the rating is below the bound and no NegativeReviewListener is set,
                        // this stub does nothing. The library instead sends a feedback email to
                        // supportEmail.
                        if (rating < upperBound && negativeReviewListener != null) {
                            negativeReviewListener.onNegativeReview(rating);
                        }
                        if (reviewListener != null) {
                            reviewListener.onReview(rating);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
