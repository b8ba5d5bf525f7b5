/*
 * A centred, non-cancelable loading dialog built through the static factory, which applies the
 * CustomProgressDialog style, the centre_progressdialog layout and centre gravity, then stores the
 * result in a shared static slot. When a dialog's window focus changes, an endless rotation starts
 * on the loading image of that stored dialog. setMessage writes into this dialog's own message
 * view. While the dialog is showing, two back-key releases within two seconds send a
 * BaseActivity.EXIT_ACTIVITY broadcast with isall set to true.
 */
package com.talvitix.gysc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.base.BaseActivity;

/**
 * 居中的加载进度对话框
 * 显示时在两秒内连按两次返回键，发送广播关闭所有activity
 */
public class CentreProgressDialog extends Dialog {
    /**
     * Only the most recently created dialog is kept here; the focus handler acts on it, not on
     * this instance.
     */
    private static CentreProgressDialog customProgressDialog = null;
    private Context context = null;
    public CentreProgressDialog(Context context){
        super(context);
        this.context = context;
    }
    public CentreProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each call replaces the shared instance.
     */
    public static CentreProgressDialog createDialog(Context context){
        // The themed constructor applies the CustomProgressDialog style to the window before the
        // layout is set.
        customProgressDialog = new CentreProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.centre_progressdialog);
        // 返回键不取消对话框，两秒内连按两次才退出全部页面
        customProgressDialog.setCancelable(false);
        // Gravity is written into the window's layout attributes so the dialog sits in the middle
        // of the screen.
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        
        return customProgressDialog;
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
 
        // The slot is null only until createDialog has run once.
        if (customProgressDialog == null){
            return;
        }
 
        // Runs on both focus gain and focus loss, since hasFocus is not checked. Each call builds
        // a new animation and restarts it from 0 degrees. Pivots of 0.5 relative to self turn the
        // image about its own centre.
        ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.loadingImageView);
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);//创建旋转动画
        animation.setDuration(2000);//设置时间
        animation.setInterpolator(new DecelerateInterpolator());//设置运行速度，这里是先快后慢
        animation.setRepeatMode(RotateAnimation.RESTART);//设置旋转的模式：1.restart从头转。2.REVERSE从结束角度转到开始角度
        animation.setFillAfter(true);//设置最后的位置停留在最后状态
        animation.setRepeatCount(-1);//设置动画重复的次数.-1为无限循环
        imageView.startAnimation(animation);//开始执行动画   
    }
 
    public CentreProgressDialog setTitile(String strTitle){
    	
        return customProgressDialog;
    }
    public CentreProgressDialog setMessage(String strMessage){
        // Returns this for chaining. If the layout has no such view, the message is skipped
        // without error.
        TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
        
        if (tvMsg != null){
            tvMsg.setText(strMessage);
        }
        
        return this;
    }

    /**
     * Time of the last counted back release. Starting at 0 makes the first press always show a gap
     * over 2000 ms.
     */
    private Long firstTime = 0L;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowing()){

                long secondTime = System.currentTimeMillis();
                // Example: a release at 10000 ms stores 10000. A release at 11500 gives a gap of
                // 1500, which is not over 2000, so the broadcast is sent. A release at 12500
                // instead gives 2500 and only moves firstTime forward. firstTime is not changed
                // when the broadcast is sent.
                if (secondTime - firstTime > 2000) {
                    firstTime = secondTime;//更新firstTime
                    return super.onKeyUp(keyCode, event);
                } else {
                    Intent intent = new Intent(BaseActivity.EXIT_ACTIVITY);
                    intent.putExtra("isall",true);
                    getContext().sendBroadcast(intent);
                }

            }
        }

        // Other keys, back while hidden, and the back press that sent the broadcast all reach the
        // base handling here.
        return super.onKeyUp(keyCode, event);
    }
}
