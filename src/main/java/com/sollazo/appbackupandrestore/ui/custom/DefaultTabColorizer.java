/*
 * Supplies indicator colors by cycling through the array last given to setIndicatorColors; with
 * three colors, position 4 gets colors[1].
 */
package com.sollazo.appbackupandrestore.ui.custom;

class DefaultTabColorizer implements TabColorizer {
    private int[] indicatorColors;

    @Override
    public final int getIndicatorColor(int position) {
        return indicatorColors[position % indicatorColors.length];
    }

    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

}
