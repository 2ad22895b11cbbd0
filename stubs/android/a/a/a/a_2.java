// Stand-in for a rate-this-app dialog library (package a.a.a, not served): an AlertDialog with a RatingBar, shown once after some launches.
package a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Chained setters; the last call, a(int launches), counts one launch and shows the dialog once the
 * count reaches that number, at most once per install.
 */
public class a_2 {
    /** Status for a rating at or above the threshold set by b(int). */
    public static final int STATUS_HIGH = 1;
    /** Status for a rating below the threshold. */
    public static final int STATUS_LOW = 0;

    private static final String PREFS = "rate_dialog_stand_in";
    private static final String KEY_LAUNCHES = "launches";
    private static final String KEY_SHOWN = "shown";

    private final Context context;
    private String email;
    private String message;
    private String title;
    private int threshold = 1;
    private b_2 ratingListener;
    private d_2 statusListener;
    private boolean cancelable = true;

    public a_2(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    /** Message. */
    public a_2 c(String message) {
        this.message = message;
        return this;
    }

    /** Title. */
    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    /** Lowest rating counted as STATUS_HIGH. */
    public a_2 b(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public a_2 a(b_2 listener) {
        this.ratingListener = listener;
        return this;
    }

    public a_2 a(d_2 listener) {
        this.statusListener = listener;
        return this;
    }

    /** Feedback e-mail address (kept only). */
    public a_2 b(String email) {
        this.email = email;
        return this;
    }

    /** Whether Back / outside taps close the dialog. */
    public a_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Counts this launch; shows the dialog when the count reaches launches and it was never shown. */
    public void a(int launches) {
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
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = Math.round(ratingBar.getRating());
                        if (ratingListener != null) {
                            ratingListener.a(rating);
                        }
                        if (statusListener != null) {
                            statusListener.b_(rating >= threshold ? STATUS_HIGH : STATUS_LOW);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
