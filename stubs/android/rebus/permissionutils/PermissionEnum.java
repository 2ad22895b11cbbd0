// Stand-in for the permission helper library (rebus.permissionutils, not served): asks the framework and reports its answer.
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    /**
     * Only three of the library's many permissions are listed.
     */
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /** The android.Manifest.permission string. */
    public String getPermission() {
        return permission;
    }
}
