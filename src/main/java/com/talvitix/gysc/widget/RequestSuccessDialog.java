/*
 * A CustomDialog whose builder adds an optional icon and uses its own layout. It reuses the
 * parent's fill for the title, message and buttons.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.talvitix.gysc.R;

/**
 * 请求结果对话框：图标在标题之上，下面两个按钮
 */
public class RequestSuccessDialog extends CustomDialog {

    public RequestSuccessDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private int icon;

        public Builder(Context context) {
            super(context);
        }

        /**
         * These overrides return this Builder so chains can still reach setIcon. setMessage is not
         * overridden, so it returns the parent type.
         */
        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        public Builder setIcon(int resId) {
            icon = resId;
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public RequestSuccessDialog create() {
            RequestSuccessDialog dialog = new RequestSuccessDialog(context);
            // request_success_dialog must hold the title and both button ids that fill looks up.
            fill(dialog, R.layout.request_success_dialog);
            // An icon of 0 means none was set, and the image from the layout stays.
            if (icon != 0) {
                ((ImageView) dialog.findViewById(R.id.icon)).setImageResource(icon);
            }
            return dialog;
        }
    }
}
