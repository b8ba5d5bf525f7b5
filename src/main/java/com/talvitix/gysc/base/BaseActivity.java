/*
 * Base activity that every screen extends. On create it registers a broadcast receiver for exit
 * and notice actions, tints a translucent status bar and adds itself to the application's activity
 * list; on destroy it reverses these steps and cancels requests tagged with TAG. The network
 * helpers loadeData (OkGo) and loadeData_obj (xUtils) attach version, device and token headers,
 * send the request and deliver each outcome to onResponseSuccess or onResponseError, which
 * subclasses override and tell apart by TaskId. Token-expiry codes go through reGetToken, which
 * stores a fresh token and may resend the call. Runtime permissions go through Check_Permisstion,
 * which keeps each listener by request code until onRequestPermissionsResult fires, and the
 * remaining methods are dialog, title, navigation and transition-animation helpers.
 */
package com.talvitix.gysc.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.talvitix.gysc.myinterface.MyInputDialogClick;
import com.talvitix.gysc.myinterface.Net_Xutils_Interface;
import com.talvitix.gysc.myinterface.RequestPermisstion;
import com.talvitix.gysc.util.AppUtils;
import com.talvitix.gysc.util.DateUtil;
import com.talvitix.gysc.util.DensityUtil;
import com.talvitix.gysc.util.MD5;
import com.talvitix.gysc.util.SharedPreferencesUtils;
import com.talvitix.gysc.util.StringUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.talvitix.gysc.util.ToastUtils;
import com.talvitix.gysc.widget.CentreProgressDialog;
import com.talvitix.gysc.widget.CustomDialog;
import com.talvitix.gysc.widget.EmptyRecyclerView;
import com.talvitix.gysc.widget.RequestSuccessDialog;

import java.io.File;
import java.io.FileOutputStream;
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

/**
 * Implements Net_Xutils_Interface, so every network helper below ends in one of the two response
 * callbacks, keyed by the caller's TaskId.
 */
public class BaseActivity extends FragmentActivity implements Net_Xutils_Interface{

	private Dialog dialog;

	/**
	 * Shared by startProgressDialog and stopProgressDialog: null means no dialog has been built
	 * yet, and stopProgressDialog resets it to null so the next start builds a new one with its
	 * own message.
	 */
	public CentreProgressDialog progressDialogs = null;
	
	//权限请求code-监听器集合
	private Map<Integer, RequestPermisstion> map = new HashMap<Integer,RequestPermisstion>();
	
	/**
	 * Holds the simple name of the runtime subclass, not BaseActivity. It serves as the log tag
	 * and as the tag on every OkGo request, which lets onDestroy cancel exactly this screen's
	 * requests.
	 */
	public String TAG = this.getClass().getSimpleName();
	
	/**
	 * Filled lazily by getIconFont and reused after that.
	 */
	private Typeface IconFont;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; it is set to null after unregistering
	 * so a second pass through onDestroy skips the unregister.
	 */
	private MyReciver receiver;
	private boolean flag;
	
	/**
	 * 退出Activity
	 */
	public static String EXIT_ACTIVITY = "exit_activity";
	/**
	 * 广播uniqueNotice
	 */
	public String SuperAcceptNotice = this.getClass().getName()+ "super_accept_notice";
	
	/**
	 * Public so subclasses can change the status bar tint after onCreate; it only exists once
	 * onCreate has run.
	 */
	public SystemBarTintManager tintManager;

	/**
	 * Every subclass must call super.onCreate, because the receiver, the view injection, the
	 * activity registration and the tint all happen here.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		receiver = new MyReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(EXIT_ACTIVITY);
		filter.addAction(SuperAcceptNotice);
		// The filter covers the shared EXIT_ACTIVITY action and this class's own SuperAcceptNotice
		// action, so a notice can target one screen type while an exit reaches every live screen.
		registerReceiver(receiver, filter);
		// xUtils binds the annotated views and layout of the subclass here, so those fields are
		// usable once super.onCreate returns.
		x.view().inject(this);
		// The translucent status flag exists from API 19 on, which matches the @TargetApi(19) on
		// setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			setTranslucentStatus(true);
		}
		// Paired with removeActivity in onDestroy, so the application's list holds only screens
		// that have not been destroyed.
		MyApplication.getInstance().addActivity(this);
		
		// The tint manager is set up after the translucent flag so its colour fills the area
		// behind the now see-through status bar.
		tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true); 
        // 激活导航栏设置
        tintManager.setNavigationBarTintEnabled(true);     
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.status_bar));
	}

	/**
	 * 权限管理入口
	 * @param permisstion
	 */
	public void Check_Permisstion(final String permisstion,final int requestCode,final RequestPermisstion listener){
		// Below API 23 permissions are granted at install time, so the listener gets RequestOk at
		// once and nothing is stored in map.
		if(Build.VERSION.SDK_INT<23){
				//6.0版本以下，直接执行
				listener.RequestOk(requestCode);
			}else{
				//获取权限描述
				
				final String desc = initPermissoon(requestCode);
				
				// The listener is stored before any system request so onRequestPermissionsResult
				// can find it by code. A later call with the same code replaces the earlier
				// listener, and entries are never removed.
				map.put(requestCode, listener);
				
			int i = 	checkSelfPermission(permisstion);
			if(i!=PackageManager.PERMISSION_GRANTED){
				// shouldShowRequestPermissionRationale is false both on a first request and after
				// the user chose not to be asked again. In that case a help dialog naming the
				// group from initPermissoon comes first, and its Ok button still asks the system.
				if(!shouldShowRequestPermissionRationale(permisstion)){
					
					new AlertDialog.Builder(getContext())
					.setTitle("帮助")
					.setMessage("当前应用缺少"+desc+"权限，\n请点击“设置”-打开相应应用-设置权限即可")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			             @Override
			             public void onClick(DialogInterface dialog, int which) {
			            	//提示后申请权限
			 				 requestPermissions(new String[]{permisstion}, requestCode);
			             }
			         })
			         .setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel reports a refusal straight away without asking the system, so
							// the caller always gets one of the two callbacks.
							listener.RequestNo(requestCode);//用户拒绝给予用户处理机会
						}
					}).create().show();
					
				}else{
					//直接申请
					requestPermissions(new String[]{permisstion}, requestCode);
				}
				
			}else{
				//已经获取到权限
				listener.RequestOk(requestCode);
				}
			}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first result is read, because Check_Permisstion always asks for a single
		// permission. An empty result array counts as a refusal, and a code with no stored
		// listener is ignored.
		if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
			
			if(map.get(requestCode)!=null)
				map.get(requestCode).RequestOk(requestCode);
			
		}else{
			if(map.get(requestCode)!=null)
				map.get(requestCode).RequestNo(requestCode);
		}
	}
	
	@TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // The attributes object is edited and then written back with setAttributes; the flag
        // change takes effect only once it is written back.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // on=true ORs the flag in and on=false masks it out, so other window flags stay as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


	/**
	 * 通用对话框
	 * @param title  标题
	 * @param hintText  et提示的内容
	 * @param isNumber  是否数字
	 * @param et_text   输入框默认的内容
	 * @param btn_text 按钮内容
	 * @param listener 回调函数
	 */
	public void showInputDialog(String title, String hintText, boolean isNumber, String et_text,String btn_text, final MyInputDialogClick listener) {
		// R.style.dialog gives the dialog its look; the layout's own views supply the title, close
		// icon, input field and button.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog);
		View view = View.inflate(getContext(), R.layout.custom_input_dialog_layout, null);
		final TextView tv_title = (TextView) view.findViewById(R.id.title);
			final ImageView iv_close = (ImageView)view.findViewById(R.id.iv_close);
		final EditText et_content = (EditText) view.findViewById(R.id.et_content);
		final TextView positiveButton = (TextView) view.findViewById(R.id.positiveButton);
		et_content.setText(et_text);

		// The dialog is created before the listeners are wired so the close and confirm handlers
		// can capture it. The confirm listener receives it and decides when to dismiss, because
		// tapping the button does not close the dialog by itself.
		final AlertDialog alertDialog = builder.create();
		iv_close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();;
			}
		});
		// In number mode the field uses a phone keypad and a stored non-blank user name replaces
		// et_text. Otherwise the text is masked as a password.
		if (isNumber) {
			et_content.setInputType(InputType.TYPE_CLASS_PHONE);
			if (!StringUtil.isBlank(SharedPreferencesUtils.getUserName(getContext()))) {
				et_content.setText(SharedPreferencesUtils.getUserName(getContext()));
			}
		}else {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		tv_title.setText(title);
		positiveButton.setText(btn_text);
		et_content.setHint(hintText);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed before it reaches the listener, so an entry made only of
				// spaces arrives as an empty string.
				listener.onClick(et_content.getText().toString().trim(),alertDialog);
			}
		});
		// setContentView must follow show(), because an AlertDialog installs its own layout when
		// first shown and would replace a view set earlier.
		alertDialog.show();
		alertDialog.setContentView(view);
		WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
		// Integer division runs first: a 1080-pixel-wide screen gives 1080/5=216, then 216*4=864
		// pixels, and a 1081 width gives the same result.
		attributes.width = DensityUtil.getDeviceWidth(getContext())/5*4;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		alertDialog.getWindow().setAttributes(attributes);
	}
	/**
	 * 显示进度框
	 */
	@SuppressLint("NewApi")
	public void startProgressDialog(String msg) {
		// The dialog is built only once per start/stop cycle, and msg is applied only at that
		// moment. A second call before stopProgressDialog keeps the first message.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager wm = this.getWindowManager();
			Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高

			WindowManager.LayoutParams lp = progressDialogs.getWindow().getAttributes();
			// Two thirds of the display width, for example 1080*2/3=720 pixels.
			lp.width = d.getWidth() * 2 / 3;
			progressDialogs.getWindow().setAttributes(lp);
			if (!StringUtil.isBlank(msg)) {
				progressDialogs.setMessage(msg);
			}
			

		}
		// The showing check keeps repeated calls from calling show() on a dialog that is already
		// showing.
		if (progressDialogs != null && !progressDialogs.isShowing()) {
					progressDialogs.show();
				}
	}

	/**
	 * 弹出toast
	 * @param text
	 */
	public void toast(String text){
		ToastUtils.getInstance(getContext()).makeText(text);
	}

	/**
	 * 关闭进度框
	 */
	public void stopProgressDialog() {
		// The null check makes repeated calls harmless; the no-network path of loadeData_obj
		// closes the dialog twice, once directly and once through onResponseError.
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	@Override
	public void onResponseSuccess(String result, int TaskId) {
		// The default only logs in debug builds and closes the progress dialog. A subclass
		// override that skips super leaves the dialog open.
		if (Config.DEBUG) {
			Log.e("Result---Success---" +TaskId , result.toString());
		}
		stopProgressDialog();
	}

	@Override
	public void onResponseError(final int TaskId, final String errorMsg) {
		// The progress dialog is always closed first, whatever the cause of the error.
		stopProgressDialog();
		// When offline the user only sees a toast. In debug builds with a connection, the error
		// text is saved to a file behind the storage permission.
		if (!AppUtils.isNetworkConnected(getContext())) {
			toast("网络连接不可用");
		}else if(Config.DEBUG){
			Check_Permisstion(Manifest.permission.READ_EXTERNAL_STORAGE, Config.permisstionCode.READ_EXTERNAL_STORAGE, new RequestPermisstion(){

				@Override
				public void RequestOk(int requestCode) {
					long ts =System.currentTimeMillis();
					// Each failure gets its own file, named by DateUtil.parse2String of the
					// current time.
					String fileName = "net-error-" + DateUtil.parse2String(ts)+".log";
					// The write happens only when external storage is mounted; the log folder
					// under Config.dircache is created on first use.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String path = Config.dircache + "log/";
							File file = new File(path );
							if (!file.exists()) {
								file.mkdirs();
							}
							try {
								// errorMsg is written with the platform default charset. A failed
								// write is only printed and never reaches the user.
								FileOutputStream fos = new FileOutputStream(path + fileName);
								try {
									fos.write(errorMsg.getBytes());
								} finally {
									fos.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				}

				@Override
				public void RequestNo(int requestCode) {
					
				}
				
			});
		}
		// The TaskId is logged in debug builds whether or not a log file was written.
		if (Config.DEBUG) {
			Log.e("onErrorTaskId", "onError------------"+TaskId);
		}
	}
	
	public String initPermissoon(int permissionCode){
		String desc = "";
		// Maps request codes to the permission group named in the help dialog. Any other code
		// gives an empty string.
		switch (permissionCode) {
		case Config.permisstionCode.WRITE_EXTERNAL_STORAGE://存储
			desc = "存储";
			break;
		case Config.permisstionCode.READ_EXTERNAL_STORAGE://存储
			desc = "存储";
			break;
		case Config.permisstionCode.SEND_SMS://短信
			desc = "短信";
			break;
		case Config.permisstionCode.RECEIVE_SMS://短信
			desc = "短信";
			break;
		case Config.permisstionCode.READ_SMS://短信
			desc = "短信";
			break;
		case Config.permisstionCode.RECEIVE_WAP_PUSH://短信
			desc = "短信";
			break;
		case Config.permisstionCode.RECEIVE_MMS://短信
			desc = "短信";
			break;
		case Config.permisstionCode.READ_CELL_BROADCASTS://短信
			desc = "短信";
			break;
		case Config.permisstionCode.BODY_SENSORS://传感器
			desc = "传感器";
			break;
		case Config.permisstionCode.READ_PHONE_STATE://电话
			desc = "电话";
			break;
		case Config.permisstionCode.CALL_PHONE://电话
			desc = "电话";
			break;
		case Config.permisstionCode.READ_CALL_LOG://电话
			desc = "电话";
			break;
		case Config.permisstionCode.WRITE_CALL_LOG://电话
			desc = "电话";
			break;
		case Config.permisstionCode.ADD_VOICEMAIL://电话
			desc = "电话";
			break;
		case Config.permisstionCode.USE_SIP://电话
			desc = "电话";
			break;
		case Config.permisstionCode.PROCESS_OUTGOING_CALLS://电话
			desc = "电话";
			break;
		case Config.permisstionCode.ACCESS_FINE_LOCATION://位置
			desc = "位置";
			break;
		case Config.permisstionCode.ACCESS_COARSE_LOCATION://位置
			desc = "位置";
			break;
		case Config.permisstionCode.CAMERA://相机
			desc = "相机";
			break;

		default:
			break;
		}
		return desc;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}


	

	@Override
	protected void onDestroy() {
		// Reverses the onCreate registrations before super.onDestroy runs.
		MyApplication.getInstance().removeActivity(this);

		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}

		// Both the OkGo requests and the application request queue are cancelled by TAG, so
		// pending calls from this screen are dropped rather than left to call back into a
		// destroyed activity.
		OkGo.getInstance().cancelTag(TAG);
		MyApplication.getInstance().getRequestQueue().cancelAll(TAG);
		
		super.onDestroy();

	}
	
	/**
	 * Okhttp
	 * @param TaskId  请求ID
	 * @param Type   请求类型，0=Get；1=post
	 * @param params 请求参数
	 * @param url  请求地址
	 */
	public  void loadeData(final  int TaskId, final int Type, Map<String,String> params, final String url) {
		// When offline nothing is sent and onResponseError receives a fixed message.
		boolean net = AppUtils.isNetworkConnected(getContext());
		if (!net) {
			onResponseError(TaskId, "网络连接不可用");
		}else {
			//附加版本号和设备标识
			params.put("version",AppUtils.getAppVersionName(getContext()));
			if (!StringUtil.isBlank(SharedPreferencesUtils.getDeviceId(getContext()))) {
				// machine is the MD5 digest of the stored device id, the same value as the machine
				// header below.
				params.put("machine", MD5.getMessageDigest(SharedPreferencesUtils.getDeviceId(getContext()).getBytes()));
			}

			final HttpHeaders headers = new HttpHeaders();

			// EncriptData returns a comma-separated pair: the first part becomes apitoken and the
			// second becomes timestamp. reGetToken later reads timestamp back from these headers
			// to rebuild apitoken.
			String data = StringUtil.EncriptData(getContext());
			String storeId = SharedPreferencesUtils.getUserId(getContext());
			String token = SharedPreferencesUtils.getUserToken(getContext());
			String machine = SharedPreferencesUtils.getDeviceId(getContext());
			String version = AppUtils.getAppVersionName(getContext());
			String[] array = data.split(",");
			headers.put("apitoken",array[0]);
			headers.put("token",token);
			headers.put("machine", MD5.getMessageDigest(machine.getBytes()));
			headers.put("storeId",storeId);
			headers.put("version",version);
			headers.put("timestamp",array[1]);
			// Type 0 sends a GET with the params in the query string built by StringUtil.getUrl,
			// and Type 1 sends a POST. Any other Type sends nothing and fires no callback.
			if (Type==Config.http.get) {
				if (Config.DEBUG) {
					// This log line uses the private getUrl below, not the StringUtil.getUrl that
					// builds the real request URL.
					Log.e(TAG, getUrl(url, params));
				}
				// Debug builds append a fixed debug query pair, joined with & when the URL already
				// has a ?, for example /a?x=1 becomes /a?x=1&…, and with ? otherwise.
				GetRequest request = OkGo.get( Config.DEBUG ? (StringUtil.getUrl(url, params).indexOf("?") > -1 ?  StringUtil.getUrl(url, params) + "&"
						: StringUtil.getUrl(url, params) + "?")
						+ "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : StringUtil.getUrl(url, params))
				.headers(headers).tag(TAG);
				request.execute(new StringCallback() {

					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							// 1032 hands the call to reGetToken, which refreshes the token and
							// resends; this response is not delivered. 1033 starts a background
							// refresh and delivers this response at once. A body without an
							// integer code goes to onResponseError.
							int code = new JSONObject(s).getInt("code");
							if (code==1032) {
								//重新获取Token后重发请求
								reGetToken(headers,url,request,TaskId,false);
							}else if (code==1033) {
								//重新获取Token并返回本次结果
								reGetToken(headers,url,request,TaskId,true);
								onResponseSuccess(s,TaskId);
							}else {
								onResponseSuccess(s,TaskId);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							onResponseError(TaskId, s);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						// errorMsg collects the url, message, status and body. If building it
						// throws, for example on a null response, it stays empty, and
						// onResponseError still runs.
						String errorMsg = "";
						try {
						    errorMsg="url:"+url+"\nerrorMessage:"+e.getMessage()+"\nerrorCode:"+response.code()+"\nText:"+response.body().string();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						onResponseError(TaskId,errorMsg );
					}
				});
			}else if (Type==Config.http.post) {
				if (Config.DEBUG) {
					Log.e(TAG, url);
				}
				// For a POST the params travel in the body, so the debug pair is appended to the
				// bare url, and the log above shows the url without params.
				PostRequest request = OkGo.post(Config.DEBUG ? (url.indexOf("?") > -1 ? url + "&"
						: url + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113"
						: url)
				.tag(TAG).params(params).headers(headers);
				request.execute(new StringCallback() {

					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							int code = new JSONObject(s).getInt("code");
							if (code==1032) {
								//重新获取Token后重发请求
								reGetToken(headers,url,request,TaskId,false);
							}else if (code==1033) {
								//重新获取Token并返回本次结果
								reGetToken(headers,url,request,TaskId,true);
								onResponseSuccess(s,TaskId);
							}else {
								onResponseSuccess(s,TaskId);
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
							// This branch reads the status from networkResponse(), while the GET
							// branch reads response.code().
							errorMsg="url:"+url+"\nerrorMessage:"+e.getMessage()+"\nerrorCode:"+response.networkResponse().code()+"\nText:"+response.body().string();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						onResponseError(TaskId,errorMsg );
					}
				});
			}
		}
	}

	/**
	 * Okhttp
	 * @param TaskId  请求ID
	 * @param Type   请求类型，0=Get；1=post
	 * @param params 请求参数
	 * @param url  请求地址
	 * @param httpParams 文件上传
	 */
	public  void loadeData(final  int TaskId, final int Type, Map<String,String> params, final String url,HttpParams httpParams) {
		// Same flow as the four-argument loadeData, with httpParams added for file parts; the
		// success-code handling and error text are identical.
		boolean net = AppUtils.isNetworkConnected(getContext());
		if (!net) {
			onResponseError(TaskId, "网络连接不可用");
		}else {
			//附加版本号和设备标识
			params.put("version",AppUtils.getAppVersionName(getContext()));
			if (!StringUtil.isBlank(SharedPreferencesUtils.getDeviceId(getContext()))) {
				params.put("machine", MD5.getMessageDigest(SharedPreferencesUtils.getDeviceId(getContext()).getBytes()));
			}
			final HttpHeaders headers = new HttpHeaders();

			String data = StringUtil.EncriptData(getContext());
			String storeId = SharedPreferencesUtils.getUserId(getContext());
			String token = SharedPreferencesUtils.getUserToken(getContext());
			String machine = SharedPreferencesUtils.getDeviceId(getContext());
			String version = AppUtils.getAppVersionName(getContext());
			String[] array = data.split(",");
			headers.put("apitoken",array[0]);
			headers.put("token",token);
			headers.put("machine", MD5.getMessageDigest(machine.getBytes()));
			headers.put("storeId",storeId);
			headers.put("version",version);
			headers.put("timestamp",array[1]);

			if (Type==Config.http.get) {
				if (Config.DEBUG) {
					Log.e(TAG, getUrl(url, params));
				}
				// For a GET, httpParams are passed to .params as well as the query string built
				// from params.
				GetRequest request = OkGo.get(Config.DEBUG ? (StringUtil.getUrl(url, params).indexOf("?") > -1 ?  StringUtil.getUrl(url, params) + "&"
						: StringUtil.getUrl(url, params) + "?")
						+ "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" : StringUtil.getUrl(url, params))
				.params(httpParams).headers(headers).tag(TAG);
				request.execute(new StringCallback() {

					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							int code = new JSONObject(s).getInt("code");
							if (code==1032) {
								//重新获取Token后重发请求
								reGetToken(headers,url,request,TaskId,false);
							}else if (code==1033) {
								//重新获取Token并返回本次结果
								reGetToken(headers,url,request,TaskId,true);
								onResponseSuccess(s,TaskId);
							}else {
								onResponseSuccess(s,TaskId);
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
							errorMsg="url:"+url+"\nerrorMessage:"+e.getMessage()+"\nerrorCode:"+response.code()+"\nText:"+response.body().string();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						onResponseError(TaskId,errorMsg );
					}
				});
			}else if (Type==Config.http.post) {
				if (Config.DEBUG) {
					Log.e(TAG, url);
				}
				// For a POST, both the string params and httpParams go into the request body.
				PostRequest request = OkGo.post(Config.DEBUG ? (url.indexOf("?") > -1 ? url + "&"
						: url + "?") + "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113"
						: url)
				.tag(TAG).params(params).params(httpParams).headers(headers);
				request.execute(new StringCallback() {

					@Override
					public void onSuccess(String s, Call call, Response response) {
						try {
							int code = new JSONObject(s).getInt("code");
							if (code==1032) {
								//重新获取Token后重发请求
								reGetToken(headers,url,request,TaskId,false);
							}else if (code==1033) {
								//重新获取Token并返回本次结果
								reGetToken(headers,url,request,TaskId,true);
								onResponseSuccess(s,TaskId);
							}else {
								onResponseSuccess(s,TaskId);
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
							errorMsg="url:"+url+"\nerrorMessage:"+e.getMessage()+"\nerrorCode:"+response.code()+"\nText:"+response.body().string();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						onResponseError(TaskId,errorMsg );
					}
				});
			}
		}
	}

	/**
	 * 基础Token过期
	 * */
	private void reGetToken(final HttpHeaders headers, final String url, final BaseRequest<?> firstRequest, final int TaskId, final boolean reSave) {
		// The empty map means the token URL is built with no extra params. The request sends the
		// same headers as the call that got the expiry code, including the old token.
		final Map<String , String> map = new HashMap<>();
		String go ="https://api.shop.example/Store/Passport/getToken.html";
		GetRequest request = OkGo.get(Config.DEBUG ? (StringUtil.getUrl(go, map).indexOf("?") > -1 ?  StringUtil.getUrl(go, map) + "&"
						: StringUtil.getUrl(go, map) + "?")
						+ "XDEBUG_SESSION_START=ECLIPSE_DBGP&KEY=14955907074113" :  StringUtil.getUrl(go, map))
				.headers(headers).tag(TAG);
		request.execute(new StringCallback() {
			@Override
			public void onSuccess(String s, Call call, Response response) {
			// checkCode may itself show a toast or call reLoginByHand for login codes. Only a true
			// result leads to saving a token.
			boolean code = checkCode(s);
				try {
					if (code) {
						JSONObject object = new JSONObject(s);
						JSONObject retval = object.getJSONObject("retval");
						String token = retval.getString("token");
						// The new token is saved before any replay, so later calls read it through
						// getUserToken.
						SharedPreferencesUtils.saveUserToken(getContext(),token);
						// With reSave false the original request is sent again as it was, GET or
						// POST with its params and files. apitoken is rebuilt from the new token
						// and the original timestamp header, and the shared headers object is
						// updated in place.
						if (!reSave){
							String apitoken = StringUtil.EncriptData(getContext(), token, headers.get("timestamp"));
							headers.put("apitoken",apitoken);
							headers.put("token",token);
							BaseRequest<?> request = firstRequest.headers(headers);
							request.execute(new StringCallback() {
								@Override
								public void onSuccess(String s, Call call, Response response) {
									// The replay's response goes straight to onResponseSuccess
									// with no code check, so a second expiry code cannot trigger
									// another refresh.
									onResponseSuccess(s,TaskId);
								}

								@Override
								public void onError(Call call, Response response, Exception e) {
									super.onError(call, response, e);
									String errorMsg = "";
									try {
										errorMsg="url:"+url+"\nerrorMessage:"+e.getMessage()+"\nerrorCode:"+response+"\nText:"+response.body().string();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									onResponseError(TaskId,errorMsg );
								}
							});
						}
					} else if (!reSave) {
						// A refused refresh ends the original call with an error.
						onResponseError(TaskId, s);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (!reSave) {
						onResponseError(TaskId, s);
					}
				}

			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				if (!reSave) {
					onResponseError(TaskId, "url:"+url+"\nerrorMessage:"+e.getMessage());
				}
			}
		});
	}

	/**
	 * Xutils上传文件
	 * @param TaskId
	 * @param type 0=Get；1=post
	 * @param mapParams 请求参数
	 * @param url  请求地址
	 */
	public  void loadeData_obj(final int TaskId, final int type, final  Map<String,Object> mapParams , final String url) {
		// When offline, onResponseError runs and the progress dialog is closed.
		boolean net = AppUtils.isNetworkConnected(getContext());
		if (!net) {
			onResponseError(TaskId, "网络不可用");
			stopProgressDialog();
		} else {
			//附加版本号和设备标识
			mapParams.put("version",AppUtils.getAppVersionName(getContext()));
			if (!StringUtil.isBlank(SharedPreferencesUtils.getDeviceId(getContext()))) {
				mapParams.put("machine", MD5.getMessageDigest(SharedPreferencesUtils.getDeviceId(getContext()).getBytes()));
			}else {
				// With no stored device id, phone-state permission is requested. A
				// grant saves the id and adds machine, and a refusal shows a toast and closes the
				// screen. Below API 23 the grant runs synchronously, before the headers below read
				// the id.
				Check_Permisstion(Manifest.permission.READ_PHONE_STATE, Config.permisstionCode.READ_PHONE_STATE, new RequestPermisstion() {

					@Override
					public void RequestOk(int requestCode) {
						SharedPreferencesUtils.saveDeviceId(getContext(), AppUtils.getDeviceId(getContext()));
						mapParams.put("machine", MD5.getMessageDigest(AppUtils.getDeviceId(getContext()).getBytes()));
					}

					@Override
					public void RequestNo(int requestCode) {
						toast("权限不足");
						finish();
					}
				});
			}
			RequestParams params = new RequestParams(url);
			String data = StringUtil.EncriptData(getContext());
			String storeId = SharedPreferencesUtils.getUserId(getContext());
			String token = SharedPreferencesUtils.getUserToken(getContext());
			String machine = SharedPreferencesUtils.getDeviceId(getContext());
			String version = AppUtils.getAppVersionName(getContext());
			String cookie = SharedPreferencesUtils.getUserCookie(getContext());
			// A stored cookie is sent only when it is non-blank; reLoginByHand blanks it.
			if (!StringUtil.isBlank(cookie)) {
				params.addHeader("Cookie", cookie);
			}
			String[] array = data.split(",");
			params.addHeader("apitoken",array[0]);
			params.addHeader("token",token);
			params.addHeader("machine", MD5.getMessageDigest(machine.getBytes()));
			params.addHeader("storeId",storeId);
			params.addHeader("version",version);
			params.addHeader("timestamp",array[1]);

			// Multipart is on and every entry of mapParams becomes a body parameter, for GET as
			// well as POST.
			params.setMultipart(true);

			Iterator<Map.Entry<String, Object>> it = mapParams.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				params.addBodyParameter(entry.getKey(), entry.getValue(), null);
			}

				if (type == Config.http.get) {
					// Unlike loadeData, results here are not checked for token or login codes.
					// onCancelled and onFinished are empty, so a cancelled call produces no
					// callback.
					x.http().get(params, new Callback.CommonCallback<String>() {
								@Override
								public void onSuccess(String result) {
									onResponseSuccess(result, TaskId);
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									ex.printStackTrace();
									onResponseError(TaskId, ex.getMessage());
								}

								@Override
								public void onCancelled(Callback.CancelledException cex) {
								}

								@Override
								public void onFinished() {
								}
							});
				} else if (type == Config.http.post) {
					x.http().post(params, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							onResponseSuccess(result, TaskId);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							onResponseError(TaskId, ex.getMessage());
						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {
						}

						@Override
						public void onFinished() {
						}
					});
				}
			}
	}

	/**
	 * 显示返回按钮
	 */
	public void setBtnBackEnable(){

		// Needs a view with id ll_back in the current layout; tapping it goes through the
		// overridden finish, so the exit animation plays.
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 设置标题内容
	 */
	public void setTitleTxt(String txt){
		// Needs tv_head_title in the current layout.
		TextView tv = (TextView) findViewById(R.id.tv_head_title);
		tv.setText(txt);
	}
	public void setTitleRightTxt(String txt){
		TextView tv = (TextView) findViewById(R.id.tv_right_text);
		tv.setText(txt);
		// The right-hand text is made visible as well, because the layout may hide it.
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a debug string such as /p with {a:"x y"} → "/p?a=x+y&" → "/p?a=x+y". Values are
	 * URL-encoded and keys are not.
	 */
	private String getUrl(String url, Map<String, String> params) {
		if (!url.endsWith("?")) {
			url = url + "?";
		}
		Set<String> set = params.keySet();
		for (String string : set) {
			String value = params.get(string);
			try {
				url = url + string + "=" + URLEncoder.encode(value, "utf-8") + "&";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Removes the trailing & or, with empty params, the ?. An empty map on "/p" therefore
		// gives back "/p".
		return url.substring(0, url.length() - 1);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	/**
	 * 重新登陆，默认空实现
	 */
	public void reLogin(){
	}
	/**
	 * Returns true only for 1000, 1032 and 1033, the codes that let reGetToken save a token.
	 */
	public boolean checkCode(String result) {
		int code;
		try {
			JSONObject json = new JSONObject(result);
			code = json.getInt("code");
			// This log runs on every call, not only in debug builds.
			Log.e("code", "code---------------" + code);
			// 1012, 1022 and 1104 clear the login and close the screen through reLoginByHand; 1104
			// also shows the server's msg.
			if (code == 1012) {
				reLoginByHand();
				return false;
			}else if (code == 1022) {
				reLoginByHand();
				return false;
			}else if (code == 1032 || code == 1033) {
				return true;
			}
			else if (code == 1000) {
				Log.e("checkCode", ""+code);
				return true;
			} else if (code == 1104) {
				toast(json.getString("msg"));
				reLoginByHand();
				return false;
			}else if (code ==1101) {
				toast(json.getString("msg"));
				return false;
			}else if (code ==1100) {
				toast(json.getString("msg"));
				return false;
			}else if (code ==1502) {
				toast(json.getString("msg"));
				return false;
			}else if (code ==1503) {
				toast(json.getString("msg"));
				return false;
			}else if (code==1099) {
				toast(json.getString("msg"));
				return false;
			}else if (code==1106) {
				toast(json.getString("msg"));
				return false;
			}
			return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 手动触发重新登陆
	 */
	public void reLoginByHand() {
		// Clears the stored user id and token and blanks the cookie, then closes only this
		// activity; the screens beneath it stay open.
		SharedPreferencesUtils.clearUserIdAndToken(getContext());
		SharedPreferencesUtils.saveUserCookie(getContext(), "");
		finish();
	}
	
	/**
	 * 显示请求结果对话框
	 */
	
	public void showRequestSuccessDialog(String title,int icon,String ok,String cancle,DialogInterface.OnClickListener listener){
		// The negative button only dismisses; the caller's listener handles the positive button.
		RequestSuccessDialog.Builder builder  = new RequestSuccessDialog.Builder(this)
		.setTitle(title)
		.setIcon(icon)
		.setPositiveButton(ok, listener);
		builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		RequestSuccessDialog customDialog = builder.create();
		customDialog.show();

		// Size is set after show() and is square: three fifths of the screen width for both sides,
		// for example 1080/5*3=648 pixels.
		android.view.WindowManager.LayoutParams attributes = customDialog.getWindow().getAttributes();
		int width = DensityUtil.getDeviceWidth(getContext())/5*3;
		attributes.height = width;
		attributes.width = width;
		customDialog.getWindow().setAttributes(attributes);
	}
	
	/**
	 * Same as showRequestSuccessDialog, but it returns the dialog so the caller can dismiss or
	 * change it later.
	 */
	public RequestSuccessDialog showSuccessDialog(String title,int icon,String ok,String cancle,DialogInterface.OnClickListener listener){
		RequestSuccessDialog.Builder builder  = new RequestSuccessDialog.Builder(this)
		.setTitle(title)
		.setIcon(icon)
		.setPositiveButton(ok, listener);
		builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		RequestSuccessDialog customDialog = builder.create();
		customDialog.show();

		android.view.WindowManager.LayoutParams attributes = customDialog.getWindow().getAttributes();
		int width = DensityUtil.getDeviceWidth(getContext())/5*3;
		attributes.height = width;
		attributes.width = width;
		customDialog.getWindow().setAttributes(attributes);
		return customDialog;
	}

	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	public void saveActivityData(Bundle saveBundle) {

	}

	public void reActivityData(Bundle reBundle) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Subclasses save state by overriding saveActivityData, which runs after the platform has
		// saved its own state.
		saveActivityData(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The platform calls this only when there is saved state to restore, so reActivityData
		// never receives a missing bundle.
		reActivityData(savedInstanceState);
	}
	
	/**
	 * Being an inner class lets finish() and getClass() act on the enclosing activity.
	 */
	public class MyReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// isall defaults to false, and only an EXIT_ACTIVITY broadcast carrying isall=true
			// closes the screen.
			boolean isall = intent.getBooleanExtra("isall", false);
			if(action.equals(EXIT_ACTIVITY)){
				if(isall){
					finish();
					System.out.println("接受到退出全部广播");
				}else{
					System.out.println("接受到广播");
				}
			}else if(action.equals(SuperAcceptNotice)){
				boolean isAlived = AppUtils.isTopActivity(getContext(), BaseActivity.this.getClass().getName());
				if(isAlived){
					
				}
			}
		}
	}

	/**
	 * Returns the activity itself. Anonymous callbacks above call it because this there refers to
	 * the callback object.
	 */
	public Context getContext() {
		return this;
	}

	public void forward(Class<?> classObj) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		// With CLEAR_TOP, if the target is already in the back stack the screens above it are
		// closed. This screen then finishes, with the overridden exit animation.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	public void forward(Class<?> classObj, Map<String, String> map) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		// Every map value is sent as a String extra under its key.
		for (String key : map.keySet()) {
			intent.putExtra(key, map.get(key));
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

	public void forward(Class<?> classObj, Bundle params) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The Bundle's entries are copied into the intent's extras.
		intent.putExtras(params);
		startActivity(intent);
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.move_left_in_activity,
				R.anim.move_right_out_activity);
	}
	@Override
	public void startActivity(Intent intent) {
		// Every start from this class or a subclass gets this transition, including the
		// startActivity(Class…) helpers below, which end here.
		super.startActivity(intent);
		overridePendingTransition(R.anim.move_left_in_activity,
				R.anim.move_right_out_activity);
	}

	public void startActivity(Class<?> classObj) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		startActivity(intent);
	}

	public void startActivity(Class<?> classObj, Map<String, String> map) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		for (String key : map.keySet()) {
			intent.putExtra(key, map.get(key));
		}
		startActivity(intent);
	}

	public void startActivity(Class<?> classObj, Bundle params) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		intent.putExtras(params);
		startActivity(intent);
	}
	
	@Override
	public void finish() {
		// The animation follows super.finish so it replaces the default close transition. forward
		// and reLoginByHand go through this path too.
		super.finish();
		overridePendingTransition(R.anim.move_left_in_activity,
			R.anim.move_right_out_activity);
	}
	public void finish(boolean isshowanim) {
		if(isshowanim){
			super.finish();
			overridePendingTransition(R.anim.move_left_in_activity,
				R.anim.move_right_out_activity);
		}else{
			// finish(false) calls super.finish directly, which skips the overridden finish and its
			// animation.
			super.finish();
		}
	}
	
	/**
	 * 给空View添加到布局文件中
	 * @param lv_content
	 */
	public void initEmptyView(ListView lv_content) {
		// The empty view is added to the list's own parent, so that parent must be a ViewGroup
		// able to hold another child. setEmptyView then swaps visibility between the list and this
		// view.
		View v =  LayoutInflater.from(this).inflate(R.layout.emptyview, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((ViewGroup)lv_content.getParent()).addView(v);
		lv_content.setEmptyView(v);
	}

	@SuppressLint("NewApi")
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Result-returning starts use the mirrored pair of animations, not the one used by
		// startActivity.
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.move_right_in_activity,
			R.anim.move_left_out_activity);
	}
	
	
	private AlertDialog mDialog;
	
	public void showGpsDialog(){
		// The GPS dialog is built once and reused on later calls. It cannot be cancelled by back
		// or an outside touch, so only its two buttons close it.
		if(mDialog==null){
		mDialog = new AlertDialog.Builder(this)
          .setTitle("提示！")
          .setMessage("为保证定位精度，请开启GPS(高精度模式)")
          .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                // Passes the application context rather than the activity.
                AppUtils.openGPS(getApplicationContext());
             }
         })
         .setNegativeButton("退出", new DialogInterface.OnClickListener() {
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 dialog.dismiss();
             }
         }).create();
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		}
		mDialog.show();
		}
	
	public void showSingleDialog(String title,String message,String btn_ok,String btn_cancel,boolean cancle,
			DialogInterface.OnClickListener listener){
		// Only a positive button is set. cancle decides whether back can close the dialog, and an
		// outside touch never closes it.
		AlertDialog dialog = new AlertDialog.Builder(this,R.style.dialog)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(btn_ok, listener)
		.setCancelable(cancle)
		.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public void showCustomDialog(String title,String message,String ok,String cancle,
			DialogInterface.OnClickListener listener){
		
		CustomDialog.Builder builder  = new CustomDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(ok, listener);
		
		// The negative button only dismisses; the caller's listener sees only the positive button.
		builder.setNegativeButton(cancle, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	public CustomDialog showCustomDialog(String title,String message,String ok,String cancle,
			DialogInterface.OnClickListener listener_ok,DialogInterface.OnClickListener listener_no){

		// The caller handles both buttons and gets the dialog back to keep or dismiss.
		CustomDialog.Builder builder  = new CustomDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(ok, listener_ok)
				.setNegativeButton(cancle, listener_no);

		CustomDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
	
	public void showCustomDialog(String title,String message,DialogInterface.OnClickListener listener){
		
		CustomDialog.Builder builder  = new CustomDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton("Ok", listener);
		
		// Fixed button labels; the negative button only dismisses.
		builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	public void showCustomDialog(String title,String message,String ok,DialogInterface.OnClickListener listener){
		// Logs every call; this variant has a single button.
		Log.i("showCustomDialog", "showCustomDialog-------------------");
		CustomDialog.Builder builder  = new CustomDialog.Builder(this)
		.setTitle(title)
		.setMessage(message)
		.setPositiveButton(ok, listener);
		
		builder.create().show();
	}
	public Typeface getIconFont() {
		// Reading the font from assets is costly, so it is loaded on first use and cached in
		// IconFont.
		if (IconFont == null) {
			IconFont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");
		}
		return IconFont;
	}
	
	public void setTextTypeface(TextView ...tv){
		// Applies the cached icon font to each view passed in; with no arguments nothing happens.
		for(int i=0; i<tv.length; i++){
			tv[i].setTypeface(getIconFont());
		}
	}
	
	public void settextcolor(int color,TextView... t){
		// color is a resolved colour value for setTextColor, not a resource id.
		for(int i=0; i<t.length; i++){
			t[i].setTextColor(color);
		}
	}

	public void setRecyleEmptyView(EmptyRecyclerView emptyRecyclerView, int iv_icon) {
		// Uses the empty_view already in the activity layout. An iv_icon of 0 keeps the layout's
		// own image.
		View v = findViewById(R.id.empty_view);
		if (iv_icon!=0) {
			ImageView iv_empty = (ImageView) v.findViewById(R.id.iv_empty);
			iv_empty.setBackgroundResource(iv_icon);
		}
		emptyRecyclerView.setEmptyView(v);
	}
	public void setRecyleEmptyView(EmptyRecyclerView emptyRecyclerView, int iv_icon,String desc) {
		View v = findViewById(R.id.empty_view);
		if (iv_icon!=0) {
			ImageView iv_empty = (ImageView) v.findViewById(R.id.iv_empty);
			iv_empty.setBackgroundResource(iv_icon);
		}
		// A blank desc keeps the text already in the layout.
		if (!StringUtil.isBlank(desc)) {
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(desc);
		}
		emptyRecyclerView.setEmptyView(v);
	}

}
