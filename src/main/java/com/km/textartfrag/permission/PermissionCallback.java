package com.km.textartfrag.permission;

/**
 * Implemented by the text-art editors, which answer the write-permission request (code 0).
 */
public interface PermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
