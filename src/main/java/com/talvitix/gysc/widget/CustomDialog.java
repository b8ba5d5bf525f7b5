/*
 * A dialog built with the nested Builder. The setters only store values. create makes the dialog
 * with the dialog style and hands it to fill, which inflates a layout and binds the title, message
 * and both buttons. Subclasses call fill with their own layout.
 */
package com.talvitix.gysc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvitix.gysc.R;

/**
 * 标题、内容和两个按钮的对话框；只设置确定按钮时只显示一个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        protected Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // Nothing is applied until create, so setters called after it have no effect on that
            // dialog.
            fill(dialog, R.layout.custom_dialog);
            return dialog;
        }

        /**
         * 设置布局、标题、内容和按钮；按钮文字为空时显示“确定”“取消”，没有监听器时隐藏按钮
         */
        protected void fill(Dialog dialog, int layout) {
            // The content view must be set first, or the findViewById lookups below return null.
            dialog.setContentView(layout);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
            // The message view is optional in a layout, while the title and both buttons must
            // exist.
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
            bindButton(dialog, (TextView) dialog.findViewById(R.id.positiveButton), positiveText, "确定",
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) dialog.findViewById(R.id.negativeButton), negativeText, "取消",
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
        }

        private void bindButton(final Dialog dialog, TextView button, String text, String defaultText,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A button without a listener is hidden even if it has text, so a dialog with only a
            // positive listener shows one button.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(TextUtils.isEmpty(text) ? defaultText : text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks only call the listener with the dialog and BUTTON_POSITIVE or
                    // BUTTON_NEGATIVE, and nothing here dismisses the dialog.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
