/*
 * An Application subclass that keeps itself in a static field once onCreate runs, so getInstance
 * returns null before that. It holds a list of activities that callers add and remove by hand. It
 * builds one Volley request queue lazily and shares it.
 */
package com.talvitix.gysc;

import android.app.Activity;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存正在运行的实例、存活的页面列表和唯一的 Volley 请求队列
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private List<Activity> activities = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * ArrayList accepts duplicates, and remove drops only the first match, so each add needs its
     * own remove.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 首次使用时创建请求队列，之后一直复用
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
