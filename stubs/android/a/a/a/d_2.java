// Stand-in for a rate-this-app dialog library (package a.a.a, not served): an AlertDialog with a RatingBar, shown once after some launches.
package a.a.a;

/** Told the status when the user presses OK: a_2.STATUS_HIGH or a_2.STATUS_LOW. */
public interface d_2 {
    void b_(int status);
}
