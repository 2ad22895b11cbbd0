// Stand-in for the permission helper library (rebus.permissionutils, not served): asks the framework and reports its answer.
package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ask() requests the permissions not yet granted, with the key as request code; the activity hands
 * the framework's answer to handleResult, which reports it to the request's callback.
 */
public final class PermissionManager {
    private static final int DEFAULT_KEY = 100;
    private static final Map<Integer, Builder> PENDING = new HashMap<>();

    private PermissionManager() {
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Builder request = PENDING.remove(requestCode);
        if (request == null) {
            return;
        }
        Map<String, Integer> answers = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answers.put(permissions[i], grantResults[i]);
        }
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        for (PermissionEnum permission : request.permissions) {
            Integer answer = answers.get(permission.getPermission());
            boolean isGranted = answer != null
                    ? answer == PackageManager.PERMISSION_GRANTED
                    : PermissionUtils.isGranted(activity, permission);
            if (isGranted) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermission())) {
                denied.add(permission);
            } else {
                deniedForever.add(permission);
            }
        }
        request.report(granted, denied, deniedForever, new ArrayList<>(request.asked));
    }

    public static class Builder {
        private int key = DEFAULT_KEY;
        private final List<PermissionEnum> permissions = new ArrayList<>();
        private boolean askAgain;
        private AskAgainCallback askAgainCallback;
        private FullCallback callback;
        private final ArrayList<PermissionEnum> asked = new ArrayList<>();

        private Builder() {
        }

        /** The request code; 100 when not set. */
        public Builder key(int key) {
            this.key = key;
            return this;
        }

        public Builder permission(PermissionEnum... permissions) {
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder askAgain(boolean askAgain) {
            this.askAgain = askAgain;
            return this;
        }

        public Builder askAgainCallback(AskAgainCallback askAgainCallback) {
            this.askAgainCallback = askAgainCallback;
            return this;
        }

        public Builder callback(FullCallback callback) {
            this.callback = callback;
            return this;
        }

        public void ask(final Activity activity) {
            final ArrayList<PermissionEnum> granted = new ArrayList<>();
            final ArrayList<PermissionEnum> missing = new ArrayList<>();
            boolean rationale = false;
            for (PermissionEnum permission : permissions) {
                if (PermissionUtils.isGranted(activity, permission)) {
                    granted.add(permission);
                } else {
                    missing.add(permission);
                    rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.getPermission());
                }
            }
            if (missing.isEmpty()) {
                report(granted, new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>(),
                        new ArrayList<PermissionEnum>());
            } else if (askAgain && rationale && askAgainCallback != null) {
                askAgainCallback.showRequestPermission(new AskAgainCallback.UserResponse() {
                    @Override
                    public void result(boolean ask) {
                        if (ask) {
                            request(activity, missing);
                        } else {
                            report(granted, missing, new ArrayList<PermissionEnum>(),
                                    new ArrayList<PermissionEnum>());
                        }
                    }
                });
            } else {
                request(activity, missing);
            }
        }

        private void request(Activity activity, List<PermissionEnum> missing) {
            asked.clear();
            asked.addAll(missing);
            String[] names = new String[missing.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = missing.get(i).getPermission();
            }
            PENDING.put(key, this);
            ActivityCompat.requestPermissions(activity, names, key);
        }

        private void report(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                            ArrayList<PermissionEnum> deniedForever, ArrayList<PermissionEnum> asked) {
            if (callback != null) {
                callback.result(granted, denied, deniedForever, asked);
            }
        }
    }
}
