// Stand-in for the permission helper library (rebus.permissionutils, not served): asks the framework and reports its answer.
package rebus.permissionutils;

import java.util.ArrayList;

public interface FullCallback {
    void result(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                ArrayList<PermissionEnum> deniedForever, ArrayList<PermissionEnum> asked);
}
