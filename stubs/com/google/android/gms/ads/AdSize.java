// Stand-in for AdMob's AdSize: the size of a banner in dp (-1 full width, -2 automatic height).
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Unlike the SDK's AdSize, no getters expose the width and height.
     */
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
