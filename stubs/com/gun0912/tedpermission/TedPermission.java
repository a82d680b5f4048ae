// Stand-in for TedPermission 2.x, a library the registries here do not serve.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class TedPermission {

    private Context m_context;
    private PermissionListener m_listener;
    private String m_deniedMessage;
    private String[] m_permissions;

    private TedPermission(Context context) {
        m_context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        m_listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        m_deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        m_permissions = permissions;
        return this;
    }

    /**
     * This stub never asks the user: any permission not yet granted is reported denied at once,
     * unlike TedPermission, which first requests it.
     */
    public void check() {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : m_permissions) {
            if (m_context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            m_listener.onPermissionGranted();
            return;
        }
        new AlertDialog.Builder(m_context).setMessage(m_deniedMessage).show();
        m_listener.onPermissionDenied(denied);
    }
}
