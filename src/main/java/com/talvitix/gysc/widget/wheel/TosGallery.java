/*
 * Base of WheelView: an adapter view that lines up every item of a SpinnerAdapter along one axis
 * and scrolls them by dragging and flinging. The selected item sits in the slot (the center of the
 * gallery when slot-in-center is on, otherwise its start). While the items move, the selection
 * follows the item nearest the slot, and each change runs selectionChanged(). When the motion
 * stops, the items settle so the selected one fills the slot exactly, and the
 * OnItemSelectedListener hears about the new position.
 */
package com.talvitix.gysc.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * Scrollable row or column of adapter items with a selected item in a fixed slot.
 */
public class TosGallery extends AdapterView<SpinnerAdapter> {

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;

    /** Milliseconds to bring the selected item back into its slot. */
    private static final int SETTLE_DURATION = 200;

    private SpinnerAdapter mAdapter;
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            handleDataChanged();
        }

        @Override
        public void onInvalidated() {
            handleDataChanged();
        }
    };

    private int mOrientation = HORIZONTAL;
    private boolean mSlotInCenter = false;
    private int mGravity = Gravity.LEFT | Gravity.TOP;
    private float mUnselectedAlpha = 1.0f;
    private final Rect mSlotRect = new Rect();
    private final Rect mChildRect = new Rect();

    /**
     * Position of the item in the slot. Every adapter item has a child, so this is also the
     * index of the selected child.
     */
    private int mSelectedPosition = INVALID_POSITION;
    /** Last position handed to the OnItemSelectedListener. */
    private int mReportedPosition = INVALID_POSITION;
    /**
     * How far, in pixels along the orientation, the selected item is shifted away from its slot.
     * Kept within half an item while scrolling: past that the next item takes the selection.
     */
    private int mOffset;

    private final Scroller mScroller;
    private int mLastScrollerPos;
    private final Choreographer.FrameCallback mScrollFrame = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            onScrollFrame();
        }
    };

    private VelocityTracker mVelocityTracker;
    private boolean mBeingDragged;
    private float mDownMotion;
    private float mLastMotion;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinimumVelocity = config.getScaledMinimumFlingVelocity();
        // A wheel moves item by item, so flings are kept slower and shorter than in a list.
        mMaximumVelocity = config.getScaledMaximumFlingVelocity() / 4;
        mScroller = new Scroller(context);
        mScroller.setFriction(ViewConfiguration.getScrollFriction() * 2);
    }

    /** @param orientation {@link #HORIZONTAL} or {@link #VERTICAL} */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    /**
     * @param slotInCenter true to keep the selected item in the center of the gallery, false to
     *                     keep it at the start
     */
    public void setSlotInCenter(boolean slotInCenter) {
        mSlotInCenter = slotInCenter;
        requestLayout();
    }

    /**
     * Places the items across the orientation, e.g. {@link Gravity#CENTER_HORIZONTAL} for a
     * vertical gallery. Without gravity for that axis, they are centered.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /** @param unselectedAlpha alpha of every item but the selected one, from 0 to 1 */
    public void setUnselectedAlpha(float unselectedAlpha) {
        mUnselectedAlpha = unselectedAlpha;
        // Laying out again reapplies the alpha to every child.
        layoutChildren();
    }

    /** @return the center of the gallery along its orientation, inside the padding */
    public int getCenterOfGallery() {
        if (mOrientation == HORIZONTAL) {
            return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        }
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    /** Runs whenever the selected item changes, also in the middle of a drag or fling. */
    protected void selectionChanged() {
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts again at its first item, and that item is reported again.
        mSelectedPosition = INVALID_POSITION;
        mReportedPosition = INVALID_POSITION;
        handleDataChanged();
    }

    @Override
    public int getCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    @Override
    public long getSelectedItemId() {
        return mAdapter != null && mSelectedPosition >= 0
                ? mAdapter.getItemId(mSelectedPosition) : INVALID_ROW_ID;
    }

    @Override
    public View getSelectedView() {
        return mSelectedPosition >= 0 ? getChildAt(mSelectedPosition) : null;
    }

    /** Puts the item at position in the slot at once and reports it. */
    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        stopScrolling();
        mOffset = 0;
        setSelectedPositionInt(position);
        layoutChildren();
        invalidate();
        fireSelected();
    }

    /** Makes one child per adapter item, and keeps the selection inside the new item range. */
    private void handleDataChanged() {
        stopScrolling();
        removeAllViewsInLayout();
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        }
        mOffset = 0;
        setSelectedPositionInt(count > 0 ? Math.max(0, Math.min(mSelectedPosition, count - 1))
                : INVALID_POSITION);
        requestLayout();
        invalidate();
    }

    private void setSelectedPositionInt(int position) {
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            selectionChanged();
        }
    }

    /** Tells the OnItemSelectedListener about the selection, once per new position. */
    private void fireSelected() {
        OnItemSelectedListener listener = getOnItemSelectedListener();
        if (listener == null || mReportedPosition == mSelectedPosition) {
            return;
        }
        mReportedPosition = mSelectedPosition;
        if (mSelectedPosition == INVALID_POSITION) {
            listener.onNothingSelected(this);
        } else {
            listener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    mAdapter.getItemId(mSelectedPosition));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = mOrientation == HORIZONTAL;
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // Items take the gallery's size across the orientation and their own size along it.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = horizontal ? getChildMeasureSpec(unspecified, 0, lp.width)
                    : getChildMeasureSpec(widthMeasureSpec, paddingWidth, lp.width);
            int childHeightSpec = horizontal
                    ? getChildMeasureSpec(heightMeasureSpec, paddingHeight, lp.height)
                    : getChildMeasureSpec(unspecified, 0, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Wrapped, the gallery is as big as its biggest item.
        int width = Math.max(maxWidth + paddingWidth, getSuggestedMinimumWidth());
        int height = Math.max(maxHeight + paddingHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        // A selection made while the gallery was still empty or unlaid is reported here.
        if (!mBeingDragged && mScroller.isFinished()) {
            fireSelected();
        }
    }

    /**
     * Places the selected child in its slot, shifted by the offset, and the other children one
     * after another before and after it.
     */
    private void layoutChildren() {
        int count = getChildCount();
        if (mSelectedPosition < 0 || mSelectedPosition >= count) {
            return;
        }
        int start;
        if (mSlotInCenter) {
            start = getCenterOfGallery() - size(getChildAt(mSelectedPosition)) / 2;
        } else {
            start = mOrientation == HORIZONTAL ? getPaddingLeft() : getPaddingTop();
        }
        start += mOffset;
        int pos = start;
        for (int i = mSelectedPosition; i < count; i++) {
            View child = getChildAt(i);
            placeChild(child, i, pos);
            pos += size(child);
        }
        pos = start;
        for (int i = mSelectedPosition - 1; i >= 0; i--) {
            View child = getChildAt(i);
            pos -= size(child);
            placeChild(child, i, pos);
        }
    }

    /**
     * Lays out one child starting at start along the orientation, placed by the gravity across
     * it.
     */
    private void placeChild(View child, int position, int start) {
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        if (mOrientation == HORIZONTAL) {
            mSlotRect.set(start, getPaddingTop(), start + width, getHeight() - getPaddingBottom());
        } else {
            mSlotRect.set(getPaddingLeft(), start, getWidth() - getPaddingRight(), start + height);
        }
        Gravity.apply(mGravity, width, height, mSlotRect, mChildRect);
        child.layout(mChildRect.left, mChildRect.top, mChildRect.right, mChildRect.bottom);
        child.setAlpha(position == mSelectedPosition ? 1.0f : mUnselectedAlpha);
    }

    private int size(View child) {
        return mOrientation == HORIZONTAL ? child.getMeasuredWidth() : child.getMeasuredHeight();
    }

    /** @return how far the slot position of the item at position is from that of the next one */
    private int distance(int position) {
        int size = size(getChildAt(position));
        return mSlotInCenter ? (size + size(getChildAt(position + 1))) / 2 : size;
    }

    /**
     * Moves the items by delta pixels along the orientation. The item that comes nearest to the
     * slot becomes the selection; the first and last items do not move past the slot.
     *
     * @return true when an end stopped the move
     */
    private boolean moveItems(int delta) {
        int count = getChildCount();
        if (count == 0 || delta == 0) {
            return false;
        }
        mOffset += delta;
        int position = mSelectedPosition;
        while (position < count - 1 && mOffset < -distance(position) / 2) {
            mOffset += distance(position);
            position++;
        }
        while (position > 0 && mOffset > distance(position - 1) / 2) {
            mOffset -= distance(position - 1);
            position--;
        }
        boolean atEnd = (position == 0 && mOffset > 0) || (position == count - 1 && mOffset < 0);
        if (atEnd) {
            mOffset = 0;
        }
        setSelectedPositionInt(position);
        layoutChildren();
        invalidate();
        return atEnd;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float pos = mOrientation == HORIZONTAL ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotion = pos;
                mLastMotion = pos;
                // Touching moving items catches them and starts a drag at once.
                mBeingDragged = !mScroller.isFinished();
                stopScrolling();
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                }
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                if (!mBeingDragged && Math.abs(pos - mDownMotion) > mTouchSlop) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float pos = mOrientation == HORIZONTAL ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotion = pos;
                mLastMotion = pos;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && Math.abs(pos - mDownMotion) > mTouchSlop) {
                    startDrag();
                }
                if (mBeingDragged) {
                    // The drag starts from the down position, so the items follow the finger.
                    int delta = (int) (pos - mLastMotion);
                    mLastMotion += delta;
                    moveItems(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocity = mOrientation == HORIZONTAL
                            ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        fling((int) velocity);
                    } else {
                        settle();
                    }
                } else {
                    settle();
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                endTouch();
                break;
        }
        return true;
    }

    private void startDrag() {
        mBeingDragged = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endTouch() {
        mBeingDragged = false;
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private void fling(int velocity) {
        stopScrolling();
        mLastScrollerPos = 0;
        if (mOrientation == HORIZONTAL) {
            mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        } else {
            mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        Choreographer.getInstance().postFrameCallback(mScrollFrame);
    }

    /** Moves the selected item back into its slot, then reports the selection. */
    private void settle() {
        stopScrolling();
        if (mOffset == 0) {
            fireSelected();
            return;
        }
        mLastScrollerPos = 0;
        if (mOrientation == HORIZONTAL) {
            mScroller.startScroll(0, 0, -mOffset, 0, SETTLE_DURATION);
        } else {
            mScroller.startScroll(0, 0, 0, -mOffset, SETTLE_DURATION);
        }
        Choreographer.getInstance().postFrameCallback(mScrollFrame);
    }

    /** One animation frame of a fling or a settle. A finished fling goes on with a settle. */
    private void onScrollFrame() {
        if (mScroller.computeScrollOffset()) {
            int pos = mOrientation == HORIZONTAL ? mScroller.getCurrX() : mScroller.getCurrY();
            if (moveItems(pos - mLastScrollerPos)) {
                mScroller.forceFinished(true);
            }
            mLastScrollerPos = pos;
            Choreographer.getInstance().postFrameCallback(mScrollFrame);
        } else {
            settle();
        }
    }

    private void stopScrolling() {
        mScroller.forceFinished(true);
        Choreographer.getInstance().removeFrameCallback(mScrollFrame);
    }
}
