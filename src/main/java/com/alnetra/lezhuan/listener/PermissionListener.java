/*
 * Result callback for a permission request: onGranted, or onDenied with the denied permission
 * names.
 */
package com.alnetra.lezhuan.listener;

import java.util.List;

/**
 * <pre>
 *     desc  : 权限申请
 * </pre>
 */
public interface PermissionListener {

    void onGranted();

    void onDenied(List<String> deniedPermission);
}
