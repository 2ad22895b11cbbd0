// Stand-in for a rate-this-app dialog library (angtrim.com.fivestarslibrary, not served): an AlertDialog with a RatingBar, shown once after some launches.
package angtrim.com.fivestarslibrary;

/** Told the rating (1 to 5) whenever the user presses OK. */
public interface ReviewListener {
    void onReview(int stars);
}
