// Stand-in for android.support.v4.app.ActivityCompat (support-v4): runtime permission requests through the
// framework Activity (API 23+), whose onRequestPermissionsResult fulfils the callback interface.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
