// Stand-in for TedPermission (com.gun0912.tedpermission), written from the app's callers.
// check() reports at once when every permission is held; otherwise a headless Fragment asks the
// system for the missing ones and reports the outcome. No rationale dialog and no settings screen:
// the denied message is shown as a Toast.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;

public class TedPermission {

    private static final String TAG = "TedPermission";
    private static final int REQUEST_CODE = 2000;

    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];
    private String deniedMessage;

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    /** Accepted for the callers; the stand-in has no denied dialog. */
    public TedPermission setDeniedCloseButtonText(String text) {
        return this;
    }

    /** Accepted for the callers; the stand-in has no settings screen. */
    public TedPermission setGotoSettingButtonText(String text) {
        return this;
    }

    /** Accepted for the callers; the stand-in has no rationale dialog. */
    public TedPermission setRationaleMessage(String message) {
        return this;
    }

    /** Accepted for the callers; the stand-in has no rationale dialog. */
    public TedPermission setRationaleConfirmText(String text) {
        return this;
    }

    public void check() {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.ted = this;
        fragment.missing = missing.toArray(new String[missing.size()]);
        ((Activity) context).getFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Headless fragment that makes the system request and removes itself once answered. */
    public static class PermissionFragment extends Fragment {

        TedPermission ted;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (savedInstanceState == null) {
                requestPermissions(missing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ArrayList<String> denied = new ArrayList<>();
            if (grantResults.length == 0) {
                // the request was interrupted: nothing was granted
                for (String permission : missing) {
                    denied.add(permission);
                }
            }
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                ted.listener.onPermissionGranted();
            } else {
                if (ted.deniedMessage != null) {
                    Toast.makeText(getActivity(), ted.deniedMessage, Toast.LENGTH_LONG).show();
                }
                ted.listener.onPermissionDenied(denied);
            }
        }
    }
}
