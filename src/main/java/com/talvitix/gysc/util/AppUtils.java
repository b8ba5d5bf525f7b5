/*
 * Static helpers that read device and app state from a Context: network status, version name,
 * ANDROID_ID and the top activity of the running task. Other helpers open the location settings
 * screen, load the icon font once into a static cache, and resize a ListView so it shows every
 * row.
 */
package com.talvitix.gysc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class AppUtils {
    private static Typeface iconFont;

    /**
     * 当前网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null here, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 清单中的版本名
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string when the package lookup fails.
            return "";
        }
    }

    /**
     * 设备标识，取 ANDROID_ID，各版本都可用
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * className 是否为当前任务栈顶的页面
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top running task is asked for, and the check fails when the list is empty or
        // has no top activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && className.equals(tasks.get(0).topActivity.getClassName());
    }

    /**
     * 打开定位设置页面
     */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 图标字体，只加载一次
     */
    public static Typeface getIconFont(Context context) {
        if (iconFont == null) {
            // The first caller's assets load the font, and every later call reuses that Typeface.
            iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        return iconFont;
    }

    /**
     * 按各行和分隔线的高度设置列表高度，使每一行都能显示
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A spec of 0 means UNSPECIFIED with size 0, so each row takes its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider fewer than rows, e.g. 3 rows of 50 px with a 2 px divider give 150
        // + 2 × 2 = 154.
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
