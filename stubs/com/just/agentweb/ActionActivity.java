// Stand-in for com.just.agentweb.ActionActivity (AgentWeb library, not served here).
// As in the library, a transparent activity that asks for the permissions of an Action and hands the
// user's answer to the listener set before start(), then finishes. It must be declared in the
// manifest (the library's own manifest entry is not merged here).
package com.just.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActionActivity extends Activity {
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    private static PermissionListener sPermissionListener;

    public static void setPermissionListener(PermissionListener permissionListener) {
        sPermissionListener = permissionListener;
    }

    public static void start(Activity activity, Action action) {
        Intent intent = new Intent(activity, ActionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, action.getPermissions());
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a re-creation the request already made is still answered through onRequestPermissionsResult.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = sPermissionListener;
        sPermissionListener = null;
        if (listener != null) {
            // Passes null extras here; the library passes a Bundle holding the Action's
            // fromIntention value.
            listener.onRequestPermissionsResult(permissions, grantResults, null);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    public interface PermissionListener {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults, Bundle extras);
    }
}
