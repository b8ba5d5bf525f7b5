/*
 * Turns a TosGallery into a centered, vertical wheel that plays a click on every selection change
 * and paints gradient shadows beneath its items. onLayout sizes a selector band around the gallery
 * center, and drawShadows uses that band's height to size the top and bottom shadows. With
 * transparency on, drawShadows instead builds new drawables on each draw. It also adds a tinted
 * center band, sized from the selected item, with a thin line at each edge.
 */
package com.talvitix.gysc.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

import com.talvitix.gysc.R;

/**
 * Vertical wheel picker that draws shadows over its items.
 */
public class WheelView extends TosGallery {

    private final static int[] SHADOWS_COLORS = new int[]{
            0xFFFFFFFF, 0x40FFFFFF, 0x20FFFFFF};
    private final static int[] MySHADOWS_COLORS = new int[]{
            0XFFFFFF, 0XFFFFFF, 0XFFFFFF};
    private final static int[] MySHADOWSCENTER_COLORS = new int[]{
            0xffdef3ff, 0xffdef3ff, 0xffdef3ff};

    private final static int[] lineSHADOWSCENTER_COLORS = new int[]{
            0xff96c3e0, 0xff96c3e0, 0xff96c3e0};

    /**
     * Drawable used as selection indicator.
     */
    private Drawable mSelectorDrawable = null;
    /**
     * Bounds of selection indicator.
     */
    private Rect mSelectorBound = new Rect();
    /**
     * Drawable used like a top shadow.
     */
    private GradientDrawable mTopShadow = null;
    /**
     * Drawable used like a bottom shadow.
     */
    private GradientDrawable mBottomShadow = null;
    /**
     * Drawable used like a center shadow.
     */
    private GradientDrawable mcenterShadow = null;
    /**
     * Edge lines of the center band, created and drawn only while transparency is on.
     */
    private GradientDrawable lineShadow = null;
    private GradientDrawable toplineShadow = null;

    /**
     * Read on every draw. setTransparency does not invalidate, so a change shows on the next
     * redraw.
     */
    boolean transparency;

    public WheelView(Context context) {
        super(context);
        initialize(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Initializes wheel view.
     *
     * @param context the application environment
     */
    private void initialize(Context context) {
        // Runs from every constructor, so every construction path gets the same wheel setup and
        // drawables.
        setVerticalScrollBarEnabled(false);

        // Sets should be aligned in center of the view
        setSlotInCenter(true);

        // Sets vertical orientation as a default one
        setOrientation(VERTICAL);

        // Setting center gravity by default
        setGravity(Gravity.CENTER_HORIZONTAL);
        setUnselectedAlpha(1.0f);

        // Drawing will be called manually
        setWillNotDraw(false);

        // Loads drawables
        mSelectorDrawable = getContext().getResources().getDrawable(R.drawable.wheel_val);
        // The default shadows are built once here; in transparency mode drawShadows replaces them.
        mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        mcenterShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, MySHADOWSCENTER_COLORS);

        // playSoundEffect in selectionChanged makes a sound only while sound effects are enabled.
        setSoundEffectsEnabled(true);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Shadows are drawn before the children, so the items paint on top of them.
        drawShadows(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only vertical orientation is supported
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("The orientation must be VERTICAL");
        }
        // Every value other than HORIZONTAL reaches the gallery unchanged.
        super.setOrientation(orientation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Sets selector in the center of the view
        int galleryCenter = getCenterOfGallery();
        View v = getChildAt(0);
        // With no children yet, the band height falls back to 50. For example, a center of 300
        // with an 80px item gives top 260 and bottom 340.
        int height = v != null ? v.getMeasuredHeight() : 50;
        int top = galleryCenter - height / 2;
        int bottom = top + height;
        // The horizontal extent respects padding, but drawShadows reads only the height.
        mSelectorBound.set(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom);
    }

    @Override
    protected void selectionChanged() {
        super.selectionChanged();
        playSoundEffect(SoundEffectConstants.CLICK);
    }

    /**
     * Draws selection indicator.
     *
     * @param canvas the canvas for drawing
     */
    private void drawCenterRect(Canvas canvas) {
        if (mSelectorDrawable != null) {
            mSelectorDrawable.setBounds(mSelectorBound);
            mSelectorDrawable.draw(canvas);
        }
    }

    /**
     * Draws shadows on top and bottom of the view.
     *
     * @param canvas the canvas for drawing
     */
    private void drawShadows(Canvas canvas) {
        // Half the selected item's height, or half the selector band's height while nothing is
        // selected (no adapter or no items).
        int hight = (getSelectedView() != null ? getSelectedView().getHeight() : mSelectorBound.height()) / 2;
        if (transparency) {
            // New drawables are allocated on every draw while transparency is on, replacing the
            // defaults from initialize.
            mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, MySHADOWS_COLORS);
            mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, MySHADOWS_COLORS);
            mcenterShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, MySHADOWSCENTER_COLORS);
        }
        // Each edge shadow is twice the selector band's height, so an 80px band gives 160px at the
        // top and at the bottom.
        int height = (int) (2.0 * mSelectorBound.height());
        mTopShadow.setBounds(0, 0, getWidth(), height);
        mTopShadow.draw(canvas);
        if (transparency) {
            lineShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, lineSHADOWSCENTER_COLORS);
            toplineShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, lineSHADOWSCENTER_COLORS);
            // The center band spans the selected item around the view's middle, 2px in from the
            // left. With a 600px view and an 80px item it covers 260 to 340, with 4px lines at 336
            // to 340 and at 260 to 264.
            mcenterShadow.setBounds(2, getHeight() / 2 - hight, getWidth(), getHeight() / 2 + hight);
            mcenterShadow.draw(canvas);
            toplineShadow.setBounds(2, getHeight() / 2 + (hight - 4), getWidth(), getHeight() / 2 + hight);
            toplineShadow.draw(canvas);
            lineShadow.setBounds(2, getHeight() / 2 - hight, getWidth(), getHeight() / 2 - (hight - 4));
            lineShadow.draw(canvas);
        }
        // The bottom shadow is drawn last, so it covers the center band wherever they overlap.
        mBottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        mBottomShadow.draw(canvas);
    }

    public void setTransparency(boolean transparency) {
        this.transparency = transparency;
    }
}
