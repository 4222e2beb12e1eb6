// Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission), written from the app's callers.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
