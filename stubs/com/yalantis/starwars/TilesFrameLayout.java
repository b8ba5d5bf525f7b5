/*
 * Plain stand-in for StarWars' TilesFrameLayout, which is an OpenGL renderer that breaks its
 * content into falling tiles; that renderer is not rebuilt. This is a FrameLayout whose
 * startAnimation() fades its content out and then, on the main thread, tells the
 * TilesFrameLayoutListener that the animation finished.
 */
package com.yalantis.starwars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yalantis.starwars.interfaces.TilesFrameLayoutListener;

public class TilesFrameLayout extends FrameLayout {

    private static final long FADE_DURATION_MS = 500;

    private TilesFrameLayoutListener listener;

    public TilesFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationFinishedListener(TilesFrameLayoutListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationFinished();
                }
            }
        });
    }
}
