/*
 * A compound input row made of a left icon, an EditText and a right clear icon. The attribute
 * constructor inflates custom_edittext_icon_clear_layout and configures the row from the
 * EditTextIconClear styleable attributes. Focus on the field swaps the left icon from its normal
 * drawable to its focus drawable and shows the clear icon, whose click empties the field. Losing
 * focus hides the clear icon and restores the normal drawable. The accessors read and write the
 * inner EditText's text, hint and input type.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvitix.gysc.R;

/**
 * 自带 左侧icon+中间输入+右侧清除(×)
 IconNormal<-->左侧icon(失去焦点)
 IconFocus<-->左侧icon（获取焦点）
 ClearFocus<-->右侧清除icon（获取焦点）
 Content<-->提示文字
 TypeIn<-->类型方式
 */
public class EditTextIconClear extends LinearLayout{
    private static final String TAG = "EditTextIconClear";
    private ImageView ivIcon,ivClear;//定义两个ImageView分别用于显示左右两边的图标，右侧获取焦点时才显示
    private EditText etContent;
    /**
     * Each drawable is read once from the attributes and is null when its attribute is absent.
     * Setting a null drawable leaves that ImageView blank.
     */
    private Drawable iconFocus,iconNormal,clearIcon;

    public EditTextIconClear(Context context) {
        super(context);
    }
    /**
     *获取自定义控件的属性值
     */
    public EditTextIconClear(Context context, AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.custom_edittext_icon_clear_layout,this);
        //初始化控件
        ivIcon = (ImageView) findViewById(R.id.iv_et_icon_clear_icon);
        ivClear = (ImageView) findViewById(R.id.iv_et_icon_clear_clear);
        etContent = (EditText) findViewById(R.id.et_et_icon_cleat_content);

//  获取自定义属性的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextIconClear);
//      获取左边获取焦点时显示的图标
        iconFocus = typedArray.getDrawable(R.styleable.EditTextIconClear_etic_icon_focus);
        //失去焦点时显示的图标,以及清除内容图标
        iconNormal = typedArray.getDrawable(R.styleable.EditTextIconClear_etic_icon_normal);
        clearIcon = typedArray.getDrawable(R.styleable.EditTextIconClear_etic_clear_icon);
        // Starts in the unfocused look with the normal icon. The clear icon keeps the visibility
        // the layout gives it until focus first changes.
        ivIcon.setImageDrawable(iconNormal);
        ivClear.setImageDrawable(clearIcon);
        //获取提示文字
        String contentStr = typedArray.getString(R.styleable.EditTextIconClear_etic_hint);
        //获取输入的方式
        int inputType = typedArray.getInt(R.styleable.EditTextIconClear_etic_input_type, 0);
        // Mapping: 0 is plain text, 1 is phone, 2 is masked text password, and any other value is
        // plain text. A missing attribute reads as 0.
        switch (inputType) {
            case 0:


                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                etContent.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 2:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);

                break;
        }
        //设置水印
        etContent.setHint(contentStr);
       //设置et焦点变化监听事件
        etContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){//没有获取到焦点事件，等同于失去焦点
                    ivClear.setVisibility(View.INVISIBLE);
                    ivIcon.setImageDrawable(iconNormal);
                }else{//点击获取到焦点事件

                    ivIcon.setImageDrawable(iconFocus);
                    ivClear.setVisibility(View.VISIBLE);
                    // A click listener is set again on every focus gain. The view keeps only the
                    // latest one, so repeated focus changes do not stack clears.
                    ivClear.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {//相当于清除本条数据
                            etContent.setText("");
                        }
                    });
                }

            }
        });
        // Must come after the last attribute read, because a recycled TypedArray can no longer be
        // used.
        typedArray.recycle();//释放typedArray
    }
    public EditTextIconClear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public String getText(){
        // Returned as typed, without trimming.
        String result = etContent.getText().toString();
        return result;
    }

    public void setText(String strText){
        etContent.setText(strText);
    }

    public String getHint(){
        // An empty string when no hint is set.
        return etContent.getHint() == null ? "" : etContent.getHint().toString();
    }

    public void setHint(String strText){
        etContent.setHint(strText);
    }

    public void setEtInputType(int type){
        // type is an InputType flag combination passed straight through. It replaces whatever the
        // etic_input_type attribute chose.
        etContent.setInputType(type);
    }

    public int geEtInputType(){
        return etContent.getInputType();
    }
}
