/*
 * Stand-in for BottomBar: a horizontal LinearLayout whose child views, declared in the layout, are
 * its tabs. Tapping a tab or selectTabAtPosition selects it (setSelected(true) on it, false on the
 * others) and reports its id to the OnTabSelectListener. The first tab starts selected.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener listener;
    private int current;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position);
                }
            });
        }
        showSelection();
    }

    /** Sets the listener and reports the current tab to it at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        listener.onTabSelected(getChildAt(current).getId());
    }

    /** Selects the tab at position; the listener hears of it only if the tab changes. */
    public void selectTabAtPosition(int position) {
        if (position == current) {
            return;
        }
        current = position;
        showSelection();
        if (listener != null) {
            listener.onTabSelected(getChildAt(position).getId());
        }
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == current);
        }
    }
}
