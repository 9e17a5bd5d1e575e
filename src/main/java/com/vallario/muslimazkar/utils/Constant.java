package com.vallario.muslimazkar.utils;

public class Constant {
    /** Counted actions (page changes, favourite toggles, category taps) shared by all screens. */
    public static int adCount = 0;
    /** The interstitial shows at every adShow-th counted action. */
    public static int adShow = 3;
}
