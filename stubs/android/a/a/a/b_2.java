// Stand-in for a rate-this-app dialog library (package a.a.a, not served): an AlertDialog with a RatingBar, shown once after some launches.
package a.a.a;

/** Told the rating (1 to 5) when the user presses OK. */
public interface b_2 {
    void a(int rating);
}
