package com.yalantis.starwars;

public final class R {
    public static final class attr {
        public static final int sw_animationDuration = 2130772406;
        public static final int sw_numberOfTilesX = 2130772407;
    }

    public static final class raw {
        public static final int tiles_frag = 2131230721;
        public static final int tiles_vert = 2131230722;
    }

    public static final class string {
        public static final int sw_lib_name = 2131296367;
    }

    public static final class styleable {
        public static final int[] sw_StarWarsTilesFrameLayout = {R.attr.sw_animationDuration, R.attr.sw_numberOfTilesX};
        public static final int sw_StarWarsTilesFrameLayout_sw_animationDuration = 0;
        public static final int sw_StarWarsTilesFrameLayout_sw_numberOfTilesX = 1;
    }
}
