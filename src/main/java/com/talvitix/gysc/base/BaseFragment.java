/*
 * Base fragment that gives subclasses shared screen helpers and networking. The helpers cover
 * progress and custom dialogs, runtime permission checks, empty views for lists, and activity
 * launches with a slide animation. Requests go through xUtils (loadeData_obj) or OkGo (loadeData).
 * Each adds app version and a hashed device id, plus headers built from stored user data and an
 * apitoken/timestamp pair. Results reach onResponseSuccess or onResponseError, which subclasses
 * override. OkGo replies with code 1032 or 1033 first pass through reGetToken, and every OkGo
 * request carries TAG so onDestroy can cancel it. Check_Permisstion stores a listener per request
 * code, and onRequestPermissionsResult later looks it up to report the outcome.
 */
package com.talvitix.gysc.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.talvitix.gysc.MyApplication;
import com.talvitix.gysc.R;
import com.talvitix.gysc.myinterface.Net_Volley_Interface;
import com.talvitix.gysc.myinterface.Net_Xutils_Interface;
import com.talvitix.gysc.myinterface.RequestPermisstion;
import com.talvitix.gysc.util.AppUtils;
import com.talvitix.gysc.util.DateUtil;
import com.talvitix.gysc.util.DensityUtil;
import com.talvitix.gysc.util.MD5;
import com.talvitix.gysc.util.SharedPreferencesUtils;
import com.talvitix.gysc.util.StringUtil;
import com.talvitix.gysc.util.ToastUtils;
import com.talvitix.gysc.widget.CentreProgressDialog;
import com.talvitix.gysc.widget.CustomDialog;
import com.talvitix.gysc.widget.EmptyRecyclerView;
import com.talvitix.gysc.widget.RequestSuccessDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaseFragment extends Fragment implements Net_Volley_Interface, Net_Xutils_Interface {

    private boolean flag;
    public CentreProgressDialog progressDialogs = null;
    /**
     * Listeners keyed by permission request code. Check_Permisstion fills it on API 23 and above,
     * and onRequestPermissionsResult reads it. A second check with the same code replaces the
     * first listener, and entries are never removed.
     */
    private HashMap<Integer, RequestPermisstion> map = new HashMap<>();
    /**
     * Taken from the runtime subclass, so each subclass gets its own name. It is used as the log
     * tag and as the request tag that onDestroy cancels.
     */
    public String TAG = this.getClass().getSimpleName();

    /**
     * The host must be a BaseActivity or the cast throws. Unlike stopProgressDialog there is no
     * null check, so call this only while the fragment is attached.
     */
    public void startProgressDialog(String msg) {
        ((BaseActivity) getActivity()).startProgressDialog(msg);
    }

    public void stopProgressDialog() {
        // getActivity() returns null once the fragment is detached, which can happen before an
        // asynchronous response calls onResponseSuccess or onResponseError.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.stopProgressDialog();
        }
    }

    /**
     * The positive button runs the caller's listener, and the negative button only dismisses.
     */
    public void showRequestSuccessDialog(String title, int icon, String ok, String cancle, DialogInterface.OnClickListener listener) {
        RequestSuccessDialog.Builder builder = new RequestSuccessDialog.Builder(getFraContext()).setTitle(title).setIcon(icon).setPositiveButton(ok, listener);
        builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        RequestSuccessDialog customDialog = builder.create();
        customDialog.show();
        // The window is resized after show(). The dialog becomes a square whose side is three
        // fifths of the device width.
        WindowManager.LayoutParams attributes = customDialog.getWindow().getAttributes();
        // Integer division happens first. A 1080 px wide device gives 1080 / 5 = 216, times 3 =
        // 648 px. A 1083 px device gives the same 648.
        int width = DensityUtil.getDeviceWidth(getContext()) / 5 * 3;
        attributes.height = width;
        attributes.width = width;
        customDialog.getWindow().setAttributes(attributes);
    }

    /**
     * Maps a request code to the permission group named in the explanation dialog. Codes not
     * listed, such as RECORD_AUDIO, return an empty string.
     */
    public String initPermissoon(int permissionCode) {
        String desc = "";
        // The switch is keyed on the Config request code, not the permission string, so callers
        // must pass the code that matches the permission they ask for.
        switch (permissionCode) {
            case Config.permisstionCode.WRITE_EXTERNAL_STORAGE:
                desc = "存储";
                break;
            case Config.permisstionCode.READ_EXTERNAL_STORAGE:
                desc = "存储";
                break;
            case Config.permisstionCode.SEND_SMS:
                desc = "短信";
                break;
            case Config.permisstionCode.RECEIVE_SMS:
                desc = "短信";
                break;
            case Config.permisstionCode.READ_SMS:
                desc = "短信";
                break;
            case Config.permisstionCode.RECEIVE_WAP_PUSH:
                desc = "短信";
                break;
            case Config.permisstionCode.RECEIVE_MMS:
                desc = "短信";
                break;
            case Config.permisstionCode.READ_CELL_BROADCASTS:
                desc = "短信";
                break;
            case Config.permisstionCode.BODY_SENSORS:
                desc = "感应器";
                break;
            case Config.permisstionCode.READ_PHONE_STATE:
                desc = "电话";
                break;
            case Config.permisstionCode.CALL_PHONE:
                desc = "电话";
                break;
            case Config.permisstionCode.READ_CALL_LOG:
                desc = "电话";
                break;
            case Config.permisstionCode.WRITE_CALL_LOG:
                desc = "电话";
                break;
            case Config.permisstionCode.ADD_VOICEMAIL:
                desc = "电话";
                break;
            case Config.permisstionCode.USE_SIP:
                desc = "电话";
                break;
            case Config.permisstionCode.PROCESS_OUTGOING_CALLS:
                desc = "电话";
                break;
            case Config.permisstionCode.ACCESS_FINE_LOCATION:
                desc = "位置";
                break;
            case Config.permisstionCode.ACCESS_COARSE_LOCATION:
                desc = "位置";
                break;
            case Config.permisstionCode.CAMERA:
                desc = "相机";
                break;
        }
        return desc;
    }

    @TargetApi(23)
    public void Check_Permisstion(final String permisstion, final int requestCode, final RequestPermisstion listener) {
        // Before API 23 permissions are granted at install time. The listener is then told
        // RequestOk at once and is never stored in map.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.RequestOk(requestCode);
        } else {
            // The listener is stored before any request, so the asynchronous system result can
            // find it by code.
            map.put(requestCode, listener);
            String desc = initPermissoon(requestCode);
            // This reads the host activity, so the fragment must be attached.
            int i = getActivity().checkSelfPermission(permisstion);
            if (i == PackageManager.PERMISSION_GRANTED) {
                listener.RequestOk(requestCode);
            } else {
                // This is true when the user denied the permission before without choosing never
                // to ask again. In that case the explanation dialog appears first. Otherwise the
                // system request is made directly, and for a permanently denied permission the
                // system answers with a denial, which arrives as RequestNo.
                if (shouldShowRequestPermissionRationale(permisstion)) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("当前应用缺少" + desc + "权限，\n请点击“设置”-打开相应应用-设置权限即可")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The fragment's own requestPermissions is used, so the answer
                                    // comes back to onRequestPermissionsResult in this class.
                                    requestPermissions(new String[]{permisstion}, requestCode);
                                }
                            })
                            .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling the explanation reports a refusal without asking
                                    // the system at all.
                                    listener.RequestNo(requestCode);
                                }
                            }).create().show();


                } else {
                    requestPermissions(new String[]{permisstion}, requestCode);
                }
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked, because Check_Permisstion asks for one
        // permission per request. An empty result array, as for an interrupted request, counts as
        // a denial. A code with no stored listener is ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (map.get(requestCode) != null) {
                map.get(requestCode).RequestOk(requestCode);
            }
        } else {
            if (map.get(requestCode) != null) {
                map.get(requestCode).RequestNo(requestCode);
            }
        }
    }

    /**
     * The caller supplies the context and the positive action, and the negative button only
     * dismisses.
     */
    protected void showAlertDialog(Context context, String title, String message, DialogInterface.OnClickListener onPositiveClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onPositiveClick);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The given view must contain ll_back. Pressing it finishes the whole host activity rather
     * than removing just this fragment.
     */
    public void setBtnBackEnable(View v) {
        v.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    public void setTitleTxt(View v, String txt) {
        // The given view must contain a TextView with id tv_head_title.
        TextView tv = (TextView) v.findViewById(R.id.tv_head_title);
        tv.setText(txt);
    }

    /**
     * Builds a query string from params. For example, "a/b" with {k: "x y"} becomes "a/b?k=x+y&",
     * and the last character is then cut, giving "a/b?k=x+y". Pairs follow the map's key order.
     * Here it only feeds debug logging, while the GET requests themselves are built by
     * StringUtil.getUrl.
     */
    private String getUrl(String url, Map<String, String> params) {
        if (!url.endsWith("?")) {
            url += "?";
        }
        Set<String> set = params.keySet();
        for (String string : set) {
            String value = params.get(string);
            {
                try {
                    url += (string + "=" + URLEncoder.encode(value, "utf-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cuts the trailing '&'. With no params it cuts the '?' instead, so "a/b" stays "a/b".
        return url.substring(0, url.length() - 1);
    }

    /**
     * The inflated view is added to the list's parent so it is part of the hierarchy. The ListView
     * then shows it whenever the adapter is empty. The parent must be a ViewGroup, and each call
     * adds one more view.
     */
    public void initEmptyView(ListView lv_content) {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.emptyview, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) (lv_content.getParent())).addView(v);
        lv_content.setEmptyView(v);
    }

    public void setRecyleEmptyView(EmptyRecyclerView emptyRecyclerView, int iv_icon, View rootView) {
        // rootView must include a layout with empty_view containing iv_empty. An icon of 0 keeps
        // the image set in that layout.
        View v = rootView.findViewById(R.id.empty_view);
        if (iv_icon != 0) {
            ImageView iv_empty = (ImageView) v.findViewById(R.id.iv_empty);
            iv_empty.setBackgroundResource(iv_icon);
        }
        emptyRecyclerView.setEmptyView(v);
    }

    /**
     * Same as the overload above, but it also replaces the tv_title text when desc is not blank.
     */
    public void setRecyleEmptyView(EmptyRecyclerView emptyRecyclerView, int iv_icon, String desc, View rootView) {
        View v = rootView.findViewById(R.id.empty_view);
        if (iv_icon != 0) {
            ImageView iv_empty = (ImageView) v.findViewById(R.id.iv_empty);
            iv_empty.setBackgroundResource(iv_icon);
        }
        if (!StringUtil.isBlank(desc)) {
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            tv_title.setText(desc);
        }
        emptyRecyclerView.setEmptyView(v);
    }

    /**
     * 处理code
     *
     * @param result
     * @return 如果为1000、1032或1033，返回true；否则,返回false
     */
    public boolean checkCode(String result) {
        // Codes 1012, 1022, 1101 and 1104 clear the login and finish the host. Codes 1100, 1502,
        // 1503, 1099 and 1106 toast the server's msg. Any other code, a missing code or a body
        // that is not JSON does nothing more, and all of these return false.
        boolean flag = false;
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            if (code == 1012) {
                reLoginByHand();
            } else if (code == 1022) {
                reLoginByHand();
            } else if (code == 1032) {
                flag = true;
            } else if (code == 1033) {
                flag = true;
            } else if (code == 1000) {
                flag = true;
                Log.e("checkCode", code + "");
            } else if (code == 1104) {
                reLoginByHand();
            } else if (code == 1101) {
                reLoginByHand();
            } else if (code == 1100) {
                // getString throws when msg is absent. The catch below absorbs it and the result
                // stays false.
                toast(object.getString("msg"));
            } else if (code == 1502) {
                toast(object.getString("msg"));
            } else if (code == 1503) {
                toast(object.getString("msg"));
            } else if (code == 1099) {
                toast(object.getString("msg"));
            } else if (code == 1106) {
                toast(object.getString("msg"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mQueue.cancelAll(TAG)，就可以实现取消请求的功能了。
        MyApplication.getInstance().getRequestQueue().cancelAll(TAG);

        //okgo取消网络请求代码
        OkGo.getInstance().cancelTag(TAG);
        super.onDestroy();
    }


    /**
     * 显示Toast
     */
    public void toast(String text) {
        // This uses the host activity as context, so it needs an attached fragment.
        ToastUtils.getInstance(getFraContext()).makeText(text);
    }

    /**
     * Sends a multipart request through xUtils. TaskId is passed back unchanged to identify the
     * reply. A type other than Config.http.get or Config.http.post sends nothing and calls back
     * nothing. With no network the error path runs and the progress dialog is stopped here.
     */
    public void loadeData_obj(final int TaskId, int type, final Map<String, Object> mapParams,
                              final String url) {
        if (!AppUtils.isNetworkConnected(getContext())) {
            onResponseError(TaskId, "网络连接不可用");
            stopProgressDialog();
        } else {
            // The caller's map is changed in place and gains the version and machine keys.
            mapParams.put("version", AppUtils.getAppVersionName(getContext()));
            if (!StringUtil.isBlank(SharedPreferencesUtils.getDeviceId(getContext()))) {
                mapParams.put("machine", MD5.getMessageDigest(SharedPreferencesUtils.getDeviceId(getContext()).getBytes()));
            } else {
                // With no stored device id, phone-state permission is requested first. On approval
                // the id is saved, so later calls take the branch above.
                Check_Permisstion(Manifest.permission.READ_PHONE_STATE, Config.permisstionCode.READ_PHONE_STATE, new RequestPermisstion() {
                    @Override
                    public void RequestOk(int requestCode) {
                        SharedPreferencesUtils.saveDeviceId(getContext(), AppUtils.getDeviceId(getContext()));
                        mapParams.put("machine", MD5.getMessageDigest(AppUtils.getDeviceId(getContext()).getBytes()));
                    }

                    @Override
                    public void RequestNo(int requestCode) {
                        toast("权限不足");
                        // Refusing the permission finishes the host activity.
                        getActivity().finish();
                    }
                });
            }

            RequestParams params = new RequestParams(url);
            // The result is split on a comma: index 0 is the apitoken header and index 1 the
            // timestamp header. A value without a comma would throw at split[1].
            String apiTokenAndTimeStamp = StringUtil.EncriptData(getFraContext());
            String userId = SharedPreferencesUtils.getUserId(getFraContext());
            String userToken = SharedPreferencesUtils.getUserToken(getFraContext());
            String deviceId = SharedPreferencesUtils.getDeviceId(getFraContext());
            String appVersionName = AppUtils.getAppVersionName(getFraContext());
            String userCookie = SharedPreferencesUtils.getUserCookie(getFraContext());
            // The stored cookie is sent only by this xUtils path. The OkGo methods below build no
            // Cookie header.
            if (!StringUtil.isBlank(userCookie)) {
                params.addHeader("Cookie", userCookie);
            }
            String[] split = apiTokenAndTimeStamp.split(",");
            params.addHeader("apitoken", split[0]);
            params.addHeader("token", userToken);
            // The machine header and param both carry MD5.getMessageDigest of the stored device
            // id, not the raw id.
            params.addHeader("machine", MD5.getMessageDigest(deviceId.getBytes()));
            params.addHeader("storeId", userId);
            params.addHeader("version", appVersionName);
            params.addHeader("timestamp", split[1]);

            // Multipart lets entries be any Object, such as files. Each entry is added as a body
            // part with a null content type.
            params.setMultipart(true);
            Iterator<Map.Entry<String, Object>> it = mapParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                params.addBodyParameter(entry.getKey(), entry.getValue(), null);
            }
            if (type == Config.http.get) {
                // onCancelled and onFinished are empty. A cancelled request therefore reaches
                // neither onResponseSuccess nor onResponseError, and any progress dialog stays
                // open.
                x.http().get(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        onResponseSuccess(s, TaskId);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        throwable.printStackTrace();
                        // Only the throwable's message goes to onResponseError, and it may be
                        // null.
                        onResponseError(TaskId, throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } else if (type == Config.http.post) {
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        onResponseSuccess(s, TaskId);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        onResponseError(TaskId, throwable.getMessage());
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * 获取所在Activity作为context
     */
    public Context getFraContext() {
        // Returns null when the fragment is detached, and the helpers that use it then fail.
        return getActivity();
    }

    /**
     * 自定义跳转
     *
     * @param classObj
     */
    public void forward(Class<?> classObj) {
        // Starts the target with FLAG_ACTIVITY_CLEAR_TOP and finishes the host. It goes through
        // the overridden startActivity below, so the slide animation applies.
        Intent intent = new Intent();
        intent.setClass(getFraContext(), classObj);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 自定义跳转
     *
     * @param classObj 跳转到指定的activity
     * @param map      携带的参数
     */
    public void forward(Class<?> classObj, Map<String, String> map) {
        // Each map entry becomes a String extra under its key before the same launch-and-finish
        // steps.
        Intent intent = new Intent();
        intent.setClass(getFraContext(), classObj);
        Set<String> keys = map.keySet();
        for (String key : keys) {
            intent.putExtra(key, map.get(key));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 自定义跳转
     *
     * @param classObj 跳转到指定的activity
     * @param params   携带的参数
     */
    public void forward(Class<?> classObj, Bundle params) {
        Intent intent = new Intent();
        intent.setClass(getFraContext(), classObj);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All entries of the bundle become extras of the intent.
        intent.putExtras(params);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 利用右侧滑动效果打开页面
     */
    @Override
    public void startActivity(Intent intent) {
        // The transition is set right after the launch so that it applies to this start. Every
        // startActivity overload in this class passes through here.
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    /**
     * These overloads build an explicit intent with no flags and leave the host running, unlike
     * forward.
     */
    public void startActivity(Class<?> classObj) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), classObj);
        startActivity(intent);
    }

    public void startActivity(Class<?> classObj, Map<String, String> map) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), classObj);
        Set<String> keys = map.keySet();
        for (String key : keys) {
            intent.putExtra(key, map.get(key));
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> classObj, Bundle params) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), classObj);
        intent.putExtras(params);
        startActivity(intent);
    }

    /**
     * 利用右侧滑动效果打开页面
     */
    @SuppressLint("NewApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Gives launches for a result the same slide animation. The result comes back to this
        // fragment.
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    /**
     * OkGo counterpart of loadeData_obj. Unlike that method, machine is added to params only when
     * a device id is already stored, and no permission is requested. The same headers are set,
     * except Cookie. GET puts params in the URL, while POST sends them as form fields. As in
     * loadeData_obj, a type other than Config.http.get or Config.http.post sends nothing.
     */
    public void loadeData(final int TaskId, int Type, final Map<String, String> params,
                          final String url) {
        //OkGo网络请求代码
        if (!AppUtils.isNetworkConnected(getFraContext())) {
            onResponseError(TaskId, "网络连接不可用");
        } else {
            params.put("version", AppUtils.getAppVersionName(getFraContext()));
            if (!StringUtil.isBlank(SharedPreferencesUtils.getDeviceId(getFraContext()))) {
                params.put("machine", MD5.getMessageDigest(SharedPreferencesUtils.getDeviceId(getFraContext()).getBytes()));
            }
            final HttpHeaders headers = new HttpHeaders();
            String apiTokenAndTimeStamp = StringUtil.EncriptData(getFraContext());
            String userId = SharedPreferencesUtils.getUserId(getFraContext());
            String userToken = SharedPreferencesUtils.getUserToken(getFraContext());
            String deviceId = SharedPreferencesUtils.getDeviceId(getFraContext());
            String appVersionName = AppUtils.getAppVersionName(getFraContext());
            // Same "apitoken,timestamp" split as in loadeData_obj, with the same need for a comma.
            String[] split = apiTokenAndTimeStamp.split(",");
            headers.put("apitoken", split[0]);
            headers.put("token", userToken);
            headers.put("machine", MD5.getMessageDigest(deviceId.getBytes()));
            headers.put("storeId", userId);
            headers.put("version", appVersionName);
            headers.put("timestamp", split[1]);

            if (Type == Config.http.get) {
                //动态添加GET参数
                if (Config.DEBUG) {
                    // The log line comes from this class's getUrl, while the request URL comes
                    // from StringUtil.getUrl.
                    Log.e(TAG, getUrl(url, params));
                }
                // In debug mode a fixed debug query string is appended. It follows "&" if the
                // built URL already holds '?', otherwise "?". For example, "u?a=1" becomes
                // "u?a=1&" plus that string, while "u" becomes "u?" plus it.
                GetRequest request = OkGo.get((Config.DEBUG ? (StringUtil.getUrl(url, params).indexOf("?") > -1 ? StringUtil.getUrl(url, params) + "&" : StringUtil.getUrl(url, params) + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : StringUtil.getUrl(url, params)))
                        .headers(headers)
                        .tag(TAG);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Every reply is parsed for an integer code before delivery, so a
                            // non-JSON success body is reported through onResponseError with the
                            // raw body as its message.
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            if (code == 1032) {
                                // Code 1032 means the token must be refreshed before a result is
                                // delivered: reGetToken fetches a new one and, with reSave false,
                                // repeats this request; this response is not passed on. A body
                                // without an integer code goes to onResponseError.
                                reGetToken(headers, url, request, TaskId, false);
                            } else if (code == 1033) {
                                // Code 1033 starts a refresh with reSave true, which only stores
                                // the new token. This reply is delivered at once without waiting,
                                // and failures of that refresh are not reported.
                                reGetToken(headers, url, request, TaskId, true);
                                onResponseSuccess(s, TaskId);
                            } else {
                                onResponseSuccess(s, TaskId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onResponseError(TaskId, s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // If there is no HTTP response, for example on a connection failure,
                        // response.code() throws before the assignment, so errorMsg stays empty.
                        // Reading body().string() also consumes the body.
                        super.onError(call, response, e);
                        String errorMsg = "";
                        try {
                            errorMsg = "url:" + url + "\nerrorMessage:" + e.getMessage() + "\nerrorCode:" + response.code() + "\nText:" + response.body().string();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        onResponseError(TaskId, errorMsg);
                    }
                });
            } else if (Type == Config.http.post) {
                if (Config.DEBUG) {
                    Log.e(TAG, url);
                }
                // For POST the debug string goes on the bare URL, because the params travel in the
                // body.
                PostRequest request = OkGo.post((Config.DEBUG ? (url.indexOf("?") > -1 ? url + "&" : url + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : url))
                        .tag(TAG)
                        .params(params)
                        .headers(headers);
                // Same code handling as the GET callback above: 1032 resends after a refresh, 1033
                // refreshes and delivers at once.
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            if (code == 1032) {
                                reGetToken(headers, url, request, TaskId, false);
                            } else if (code == 1033) {
                                reGetToken(headers, url, request, TaskId, true);
                                onResponseSuccess(s, TaskId);
                            } else {
                                onResponseSuccess(s, TaskId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onResponseError(TaskId, s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        String errorMsg = "";
                        try {
                            errorMsg = "url:" + url + "\nerrorMessage:" + e.getMessage() + "\nerrorCode:" + response.code() + "\nText:" + response.body().string();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        onResponseError(TaskId, errorMsg);
                    }
                });
            }
        }
    }

    /**
     * Same as the overload above, with extra HttpParams (which can also carry files) added to the
     * request. For GET the string map is in the URL and httpParams go through params(). For POST
     * both are added as params.
     */
    public void loadeData(final int TaskId, int Type, final Map<String, String> params,
                          final String url, final HttpParams httpParams) {
        //OkGo网络请求代码
        if (!AppUtils.isNetworkConnected(getFraContext())) {
            onResponseError(TaskId, "网络连接不可用");
        } else {
            params.put("version", AppUtils.getAppVersionName(getFraContext()));
            if (!StringUtil.isBlank(SharedPreferencesUtils.getDeviceId(getFraContext()))) {
                params.put("machine", MD5.getMessageDigest(SharedPreferencesUtils.getDeviceId(getFraContext()).getBytes()));
            }
            final HttpHeaders headers = new HttpHeaders();
            String apiTokenAndTimeStamp = StringUtil.EncriptData(getFraContext());
            String userId = SharedPreferencesUtils.getUserId(getFraContext());
            String userToken = SharedPreferencesUtils.getUserToken(getFraContext());
            String deviceId = SharedPreferencesUtils.getDeviceId(getFraContext());
            String appVersionName = AppUtils.getAppVersionName(getFraContext());
            String[] split = apiTokenAndTimeStamp.split(",");
            headers.put("apitoken", split[0]);
            headers.put("token", userToken);
            headers.put("machine", MD5.getMessageDigest(deviceId.getBytes()));
            headers.put("storeId", userId);
            headers.put("version", appVersionName);
            headers.put("timestamp", split[1]);

            if (Type == Config.http.get) {
                //动态添加GET参数
                if (Config.DEBUG) {
                    Log.e(TAG, getUrl(url, params));
                }
                // Only the string map is turned into the URL here. httpParams are handed to OkGo
                // separately.
                GetRequest request = OkGo.get((Config.DEBUG ? (StringUtil.getUrl(url, params).indexOf("?") > -1 ? StringUtil.getUrl(url, params) + "&" : StringUtil.getUrl(url, params) + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : StringUtil.getUrl(url, params)))
                        .params(httpParams)
                        .headers(headers)
                        .tag(TAG);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            if (code == 1032) {
                                reGetToken(headers, url, request, TaskId, false);
                            } else if (code == 1033) {
                                reGetToken(headers, url, request, TaskId, true);
                                onResponseSuccess(s, TaskId);
                            } else {
                                onResponseSuccess(s, TaskId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onResponseError(TaskId, s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        String errorMsg = "";
                        try {
                            errorMsg = "url:" + url + "\nerrorMessage:" + e.getMessage() + "\nerrorCode:" + response.code() + "\nText:" + response.body().string();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        onResponseError(TaskId, errorMsg);
                    }
                });
            } else if (Type == Config.http.post) {
                if (Config.DEBUG) {
                    Log.e(TAG, url);
                }
                // Both parameter sets go to the same POST request: params first, then httpParams.
                PostRequest request = OkGo.post((Config.DEBUG ? (url.indexOf("?") > -1 ? url + "&" : url + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : url))
                        .tag(TAG)
                        .params(params)
                        .params(httpParams)
                        .headers(headers);
                // The callbacks repeat the 1032 and 1033 handling of the first loadeData, so a
                // resent request keeps httpParams as well.
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            int code = object.getInt("code");
                            if (code == 1032) {
                                reGetToken(headers, url, request, TaskId, false);
                            } else if (code == 1033) {
                                reGetToken(headers, url, request, TaskId, true);
                                onResponseSuccess(s, TaskId);
                            } else {
                                onResponseSuccess(s, TaskId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onResponseError(TaskId, s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        String errorMsg = "";
                        try {
                            errorMsg = "url:" + url + "\nerrorMessage:" + e.getMessage() + "\nerrorCode:" + response.code() + "\nText:" + response.body().string();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        onResponseError(TaskId, errorMsg);
                    }
                });
            }
        }
    }


    /**
     * Fetches a fresh token with the old headers. When checkCode passes, the token is saved; with
     * reSave false the original request is sent again as it was, GET or POST with its params and
     * files. With reSave false a failed refresh ends the call in onResponseError.
     */
    private void reGetToken(final HttpHeaders headers, final String url, final BaseRequest<?> firstRequest, final int TaskId, final boolean reSave) {
        // The map stays empty, so the token URL carries no query params apart from the debug
        // string in debug mode. The old headers, old token included, are sent unchanged. The
        // request is tagged with TAG, so onDestroy cancels a pending refresh.
        Map<String, String> map = new HashMap<>();
        GetRequest request = OkGo.get(Config.DEBUG ? (StringUtil.getUrl("https://shop.example/Store/Passport/getToken.html", map).indexOf("?") > -1 ? StringUtil.getUrl("https://shop.example/Store/Passport/getToken.html", map) + "&" : StringUtil.getUrl("https://shop.example/Store/Passport/getToken.html", map) + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : StringUtil.getUrl("https://shop.example/Store/Passport/getToken.html", map))
                .headers(headers)
                .tag(TAG);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // checkCode also acts on the refresh reply. For instance, a 1012 or 1101 reply
                // clears the login and finishes the host, then counts as a failure here.
                boolean checkCode = checkCode(s);
                try {
                    if (checkCode) {
                        // The new token is read from retval.token. If either is missing, the catch
                        // below reports the body as an error when reSave is false.
                        String token = new JSONObject(s).getJSONObject("retval").getString("token");
                        SharedPreferencesUtils.saveUserToken(getContext(), token);
                        if (!reSave) {
                            // A new apitoken is computed from the new token and the original
                            // timestamp header, so the timestamp header keeps its old value.
                            String apitoken = StringUtil.EncriptData(getContext(), token, headers.get("timestamp"));
                            headers.put("apitoken", apitoken);
                            headers.put("token", token);
                            // The same request object gets the updated headers and is executed
                            // again. Its reply goes straight to onResponseSuccess without a new
                            // code check, so a second 1032 is delivered as is rather than
                            // refreshed again.
                            BaseRequest<?> request = firstRequest.headers(headers);
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    onResponseSuccess(s, TaskId);
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    super.onError(call, response, e);
                                    String errorMsg = "";
                                    try {
                                        // Here the whole Response object is printed as errorCode;
                                        // a null response leaves errorMsg empty.
                                        errorMsg = "url:" + url + "\nerrorMessage:" + e.getMessage() + "\nerrorCode:" + response + "\nText:" + response.body().string();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    onResponseError(TaskId, errorMsg);
                                }
                            });
                        }
                    } else if (!reSave) {
                        // A refresh reply that checkCode rejects is reported with its raw body,
                        // but only when the caller is waiting for the resend.
                        onResponseError(TaskId, s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!reSave) {
                        onResponseError(TaskId, s);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // With reSave true the original reply has already been delivered, so a failed
                // refresh stays silent.
                if (!reSave) {
                    onResponseError(TaskId, "url:" + url + "\nerrorMessage:" + e.getMessage());
                }
            }
        });
    }

    /**
     * 手动重新登录
     */
    public void reLoginByHand() {
        // Clears the stored user id, token and cookie, then finishes the host activity. Opening a
        // login screen is left to whatever comes next.
        SharedPreferencesUtils.clearUserIdAndToken(getFraContext());
        SharedPreferencesUtils.saveUserCookie(getFraContext(), "");
        getActivity().finish();
    }


    /**
     * Subclasses override this to handle results. An override that skips super leaves the progress
     * dialog showing.
     */
    @Override
    public void onResponseSuccess(String result, int TaskId) {
        if (Config.DEBUG) {
            Log.e("Result---Success---" + TaskId, result.toString());
        }
        stopProgressDialog();
    }

    /**
     * The progress dialog is stopped first, whatever the cause of the error.
     */
    @Override
    public void onResponseError(final int TaskId, final String errorMsg) {
        stopProgressDialog();
        // When offline, the user sees a toast. loadeData's own no-network path sends the same text
        // here, so it ends as that toast.
        if (!AppUtils.isNetworkConnected(getContext())) {
            toast("网络连接不可用");
        } else {
            if (Config.DEBUG) {
                // In debug mode the error text is written to a file, guarded by a
                // READ_EXTERNAL_STORAGE permission check. A refusal just skips the file.
                Check_Permisstion(Manifest.permission.READ_EXTERNAL_STORAGE, Config.permisstionCode.READ_EXTERNAL_STORAGE, new RequestPermisstion() {
                    @Override
                    public void RequestOk(int requestCode) {
                        long timestamp = System.currentTimeMillis();
                        // Each error goes to its own file, named from the current time by
                        // DateUtil.parse2String.
                        String fileName = "net-error-" + DateUtil.parse2String(timestamp) + ".log";
                        // The file is only written when external storage is mounted. The log
                        // directory is created on demand.
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            String path = Config.dircache + "log/";
                            File dir = new File(path);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            try {
                                // The finally block closes the stream even when the write fails.
                                // Both exceptions are only printed.
                                FileOutputStream fos = new FileOutputStream(path + fileName);
                                try {
                                    fos.write(errorMsg.getBytes());
                                } finally {
                                    fos.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void RequestNo(int requestCode) {

                    }
                });

            }
        }
        // The task id is logged in debug mode whether or not the device is online.
        if (Config.DEBUG) {
            Log.e("onErrorTaskId", "onErrorTaskId------------" + TaskId);
        }
    }

    /**
     * The positive button runs the listener, and the negative button only dismisses.
     */
    public void showCustomDialog(String title, String message, String ok, String cancle, DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getFraContext()).setTitle(title).setMessage(message).setPositiveButton(ok, listener);
        builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Passes empty strings for both button labels. The negative button only dismisses.
     */
    public void showCustomDialog(String title, String message, DialogInterface.OnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getFraContext()).setTitle(title).setMessage(message).setPositiveButton("", listener);
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Both listeners come from the caller, so the negative button does not dismiss on its own. The
     * dialog is returned so the caller can close it later.
     */
    public CustomDialog showCustomDialog(String title, String message, String ok, String cancle, DialogInterface.OnClickListener listener_ok, DialogInterface.OnClickListener listener_no) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getFraContext()).setTitle(title).setMessage(message).setPositiveButton(ok, listener_ok).setNegativeButton(cancle, listener_no);
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Cached per fragment instance, so the font asset is loaded at most once per instance.
     */
    private Typeface IconFont;

    public Typeface getIconFont() {
        // Created on first use from iconfont.ttf in the host's assets. This needs an attached
        // fragment.
        if (IconFont == null) {
            IconFont = Typeface.createFromAsset(getFraContext().getAssets(), "iconfont.ttf");
        }
        return IconFont;
    }

    /**
     * 字体类型
     */
    public void setTextTypeface(TextView... t) {
        // Applies the cached icon font to every view passed in. An empty argument list does
        // nothing.
        for (int i = 0; i < t.length; i++) {
            t[i].setTypeface(getIconFont());
        }
    }

    /**
     * Sets the same color on each view passed in.
     */
    public void settextcolor(int color, TextView... t) {
        for (int i = 0; i < t.length; i++) {
            t[i].setTextColor(color);
        }
    }

    /**
     * Volley callback. The base version only logs the reply in debug mode and stops the progress
     * dialog, so overrides that skip super leave it open.
     */
    @Override
    public void onVolleySuccess(int TaskId, JSONObject object) {
        if (Config.DEBUG) {
            Log.e(TAG, "TaskId---" + TaskId + "-----" + object.toString());
        }
        stopProgressDialog();
    }

    /**
     * Volley error callback. It logs the task id in debug mode and stops the progress dialog, but
     * shows no message.
     */
    @Override
    public void onVolleyError(int TaskId) {
        if (Config.DEBUG) {
            Log.e("onErrorTaskId", "onErrorTaskId------------" + TaskId);
        }
        stopProgressDialog();

    }
}
