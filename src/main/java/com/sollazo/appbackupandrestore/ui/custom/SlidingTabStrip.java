/*
 * Draws the selection indicator beneath a horizontal row of tab views. A page-change handler feeds
 * in the selected position and scroll fraction through setIndicatorPositionData. onDraw then
 * slides the indicator from the current tab toward the next one and blends their colors. Colors
 * come from a custom TabColorizer when one is set, and otherwise from the built-in
 * DefaultTabColorizer, which starts with one color from a color resource.
 */
package com.sollazo.appbackupandrestore.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.sollazo.appbackupandrestore.R;

class SlidingTabStrip extends LinearLayout {
    private final int indicatorThickness;
    private final Paint indicatorPaint;
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final DefaultTabColorizer defaultTabColorizer;
    private int selectedPosition;
    private float selectionOffset;
    private TabColorizer customTabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    private SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, null);
        // LinearLayout, like other ViewGroups, skips onDraw by default; without this the indicator
        // would never be painted.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;
        defaultTabColorizer = new DefaultTabColorizer();
        final int[] indicatorColors = {ContextCompat.getColor(getContext(), R.color.sliding_tab_text_color_focus)};
        defaultTabColorizer.setIndicatorColors(indicatorColors);
        bottomBorderThickness = 0;
        bottomBorderPaint = new Paint();
        // The border color is the theme foreground at alpha 0x26, about 15% opacity.
        bottomBorderPaint.setColor(getDefaultBorderColor(themeForegroundColor));

        indicatorThickness = getResources().getDimensionPixelOffset(R.dimen.sliding_tab_indegator_height);
        indicatorPaint = new Paint();
    }

    private static int getDefaultBorderColor(int color) {
        return Color.argb(0x26, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Weights color1 by ratio and color2 by the rest, channel by channel. Alpha is dropped, so the
     * result is opaque. With ratio 0.25, reds of 200 and 40 give 50 + 30 = 80.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    void setIndicatorPositionData(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clears any custom colorizer so the new colors take effect.
     */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);
            // Runs only while scrolling toward an existing next tab; the bound keeps
            // selectedPosition + 1 a valid child index.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Passing nextColor first moves the color from the current tab's toward the
                    // next tab's as the offset grows from 0 to 1.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Both edges are interpolated linearly: with offset 0.5, a left of 0 and a next
                // left of 100 give 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
        // With bottomBorderThickness at 0, this rectangle has no height.
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

}
