// Stand-in for the permission helper library (rebus.permissionutils, not served): asks the framework and reports its answer.
package rebus.permissionutils;

/** Asked to explain a permission the user refused before; answers through the UserResponse. */
public interface AskAgainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        /** true: go on and ask; false: report the permissions denied. */
        void result(boolean askAgain);
    }
}
