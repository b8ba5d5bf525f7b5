/*
 * Stand-in for StarWars' TilesFrameLayoutListener: told when TilesFrameLayout's animation ends.
 */
package com.yalantis.starwars.interfaces;

public interface TilesFrameLayoutListener {
    void onAnimationFinished();
}
