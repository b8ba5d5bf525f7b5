/*
 * Checks a single Android runtime permission for either an Activity or a support Fragment, and
 * asks for it when it is missing. checkPermission first asks checkSelfPermissionWrapper whether
 * the permission is granted. If it is not, it asks shouldShowRequestPermissionRationaleWrapper and
 * requests the permission only when no rationale is due. Each wrapper picks the Activity or
 * Fragment API by runtime type and throws a RuntimeException for anything else, so the Object
 * argument must be one of those two.
 */
package com.talvitix.gysc.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.ArrayList;


public class CheckPermission {

    private static final String TAG = "Dangerous Permissions";


    /**
     * Returns true only when the permission is already granted. False means one of two things: a
     * request was just started, with the answer delivered to the caller's
     * onRequestPermissionsResult under requestCode, or a rationale is due and nothing was
     * requested.
     */
    @TargetApi(23)
    public static boolean checkPermission(Object cxt, String permission, int requestCode) {
        boolean flag = false;
        if (!checkSelfPermissionWrapper(cxt, permission)) {
            if (!shouldShowRequestPermissionRationaleWrapper(cxt, permission)) {
                requestPermissionsWrapper(cxt, new String[]{permission}, requestCode);
            } else {
                // When a rationale is due no request is made here, so the caller has to explain
                // and ask again itself.
                Log.d(TAG, "should show rational");
            }
        } else {
            flag = true;
        }
        return flag;
    }

    private static boolean shouldShowRequestPermissionRationaleWrapper(Object cxt, String permission) {
        boolean isShow = false;
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            isShow = activity.shouldShowRequestPermissionRationale(permission);
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            isShow = fragment.shouldShowRequestPermissionRationale(permission);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
        return isShow;
    }

    private static void requestPermissionsWrapper(Object cxt, String[] permission, int requestCode) {
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            ActivityCompat.requestPermissions(activity, permission, requestCode);
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            fragment.requestPermissions(permission, requestCode);
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }
    }

    @TargetApi(23)
    private static boolean checkSelfPermissionWrapper(Object cxt, String permission) {
        boolean granted = true;
        if (cxt instanceof Activity) {
            Activity activity = (Activity) cxt;
            granted = ActivityCompat.checkSelfPermission(activity, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else if (cxt instanceof Fragment) {
            Fragment fragment = (Fragment) cxt;
            // Requires the fragment to be attached, because getActivity() is dereferenced. A
            // detached fragment throws NullPointerException here.
            granted = fragment.getActivity().checkSelfPermission(permission) == PackageManager
                    .PERMISSION_GRANTED;
        } else {
            throw new RuntimeException("cxt is net a activity or fragment");
        }

        return granted;
    }

    /**
     * Filters the input down to the permissions not yet granted, keeping input order. If every one
     * is granted, the result is an empty array.
     */
    private static String[] checkSelfPermissionArray(Object cxt, String[] permission) {
        ArrayList<String> permiList = new ArrayList<String>();
        for (String p : permission) {
            if (!checkSelfPermissionWrapper(cxt, p)) {
                permiList.add(p);
            }
        }

        return permiList.toArray(new String[permiList.size()]);
    }
}
