/*
 * A settings-style row with a logo (an image or icon-font text), a title, a content text and a
 * trailing arrow, inflated from widget_title_content_next_arrow_layout. The attribute constructor
 * reads the LogoTitleContentArrow styleable to decide which parts show and where the content
 * aligns, and to set colours, sizes, texts and drawables, then recycles the array. After
 * construction, the setters change the title, content, content colour, logo image and arrow image
 * directly on the child views. getContentText turns blank content into an empty string.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.util.AppUtils;
import com.talvitix.gysc.util.StringUtil;

public class LogoTitleContentArrow extends LinearLayout{
    private TextView tvTitle,tvContent,tvLogo;
    private ImageView ivLogo,ivArrow;
    private LinearLayout ll_root;

public LogoTitleContentArrow(Context context) {
        super(context);
        }
    /**
     *获取自定义控件的属性值
     */
    public LogoTitleContentArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.widget_title_content_next_arrow_layout,this);
//      初始化iv
        tvLogo = (TextView) findViewById(R.id.tv_custom_title_content_next_arow_logo);
        ivLogo = (ImageView) findViewById(R.id.iv_custom_title_content_next_arow_logo);
        ivArrow = (ImageView) findViewById(R.id.iv_custom_title_content_next_arow_arrow);
//      初始化tv
        tvTitle = (TextView) findViewById(R.id.tv_custom_title_content_next_arrow_title);
        tvContent = (TextView) findViewById(R.id.tv_custom_title_content_next_arrow_content);
//       初始化ll
        ll_root = (LinearLayout) findViewById(R.id.ll_rcustom_title_content_next_arrow_oot);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LogoTitleContentArrow);

        // Defaults when the attributes are absent: logo shown, content shown, image logo rather
        // than font, content not right-aligned, and arrow shown.
        boolean customLogo = typedArray.getBoolean(R.styleable.LogoTitleContentArrow_ltca_show_logo, true);
        boolean customContent = typedArray.getBoolean(R.styleable.LogoTitleContentArrow_ltca_show_content, true);
        boolean customLogoIsIconfont = typedArray.getBoolean(R.styleable.LogoTitleContentArrow_ltca_logo_is_iconfont, false);
        boolean customContentAtRight = typedArray.getBoolean(R.styleable.LogoTitleContentArrow_ltca_content_at_right, false);
        boolean customHasArrowIcon = typedArray.getBoolean(R.styleable.LogoTitleContentArrow_ltca_has_arrow, true);
        // GONE removes both logo views from the row, so they take no space.
        if (!customLogo){
            ivLogo.setVisibility(GONE);
            tvLogo.setVisibility(GONE);
        }
        // Icon-font mode shows tvLogo in place of the image, unless the logo is hidden.
        if (customLogo && customLogoIsIconfont){
            ivLogo.setVisibility(GONE);
            tvLogo.setVisibility(VISIBLE);
        }
        if (customHasArrowIcon){
            ivArrow.setVisibility(VISIBLE);
        }else {
            ivArrow.setVisibility(GONE);
        }
        // INVISIBLE keeps the content's space in the row, unlike the GONE used for the logo and
        // the arrow.
        if (!customContent){
            tvContent.setVisibility(INVISIBLE);
        }
        // When the flag is false, the content keeps the gravity the layout gives it.
        if (customContentAtRight){
            tvContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

//       初始图标
        logoDrawable = typedArray.getDrawable(R.styleable.LogoTitleContentArrow_ltca_logo);
        ivLogo.setImageDrawable(logoDrawable );
//      字体
        String tv_logo = typedArray.getString(R.styleable.LogoTitleContentArrow_ltca_logo_text);
        tvLogo.setText(tv_logo);
        // The icon font is applied to tvLogo whether or not icon-font mode is on. Its glyph text
        // comes from ltca_logo_text.
        tvLogo.setTypeface(AppUtils.getIconFont(getContext()));

        titleText = typedArray.getString(R.styleable.LogoTitleContentArrow_ltca_title);
        tvTitle.setText(titleText);

        contentText = typedArray.getString(R.styleable.LogoTitleContentArrow_ltca_content);
        tvContent.setText(contentText);

        arrowDrawable = typedArray.getDrawable(R.styleable.LogoTitleContentArrow_ltca_arrow);
        ivArrow.setImageDrawable(arrowDrawable);
        tvTitle.setTextColor(typedArray.getColor(R.styleable.LogoTitleContentArrow_ltca_title_color, Color.BLACK));
        // getInteger reads a plain number that is then used as sp, so a missing size gives 16sp,
        // and a value of 14 gives 14sp.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, typedArray.getInteger(R.styleable.LogoTitleContentArrow_ltca_title_size,16));
        tvContent.setTextColor(typedArray.getColor(R.styleable.LogoTitleContentArrow_ltca_content_color, Color.GRAY));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,typedArray.getInteger(R.styleable.LogoTitleContentArrow_ltca_content_size,16));
        tvLogo.setTextColor(typedArray.getColor(R.styleable.LogoTitleContentArrow_ltca_logo_text_color, Color.GRAY));
        // Root background defaults to white when its attribute is missing.
        ll_root.setBackgroundColor(typedArray.getColor(R.styleable.LogoTitleContentArrow_ltca_background, Color.WHITE));
        typedArray.recycle();

    }

    /**
     * These hold the attribute values as they were at construction. The setters below write to the
     * views only, so these fields can differ from what is on screen afterwards.
     */
    private Drawable logoDrawable;
    private String titleText;
    private String contentText;
    private Drawable arrowDrawable;

    public LogoTitleContentArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setContentText(String str){
        tvContent.setText(str);
    }
    public String getContentText() {
        // Returns an empty string when StringUtil.isBlank reports the shown text as blank.
        // Otherwise it returns the text as displayed, untrimmed.
        return StringUtil.isBlank(tvContent.getText().toString())?"":tvContent.getText().toString();
    }

    public void setTitleText(String str){
        tvTitle.setText(str);
    }
    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    public void setIvLogo(int id){
        // id is a drawable resource id. Visibility is not changed, so in icon-font mode or with
        // the logo hidden the image stays GONE.
        ivLogo.setImageResource(id);
    }

    public void setContentTextColor(int id){
        // id is a colour resource id, which getResources().getColor resolves; it is not a colour
        // value itself.
        tvContent.setTextColor(getResources().getColor(id));
    }

    public void setIvArrow(int id){
        // id is a drawable resource id. Visibility is not changed, so a row built without an arrow
        // stays without one.
        ivArrow.setImageResource(id);
    }
}
