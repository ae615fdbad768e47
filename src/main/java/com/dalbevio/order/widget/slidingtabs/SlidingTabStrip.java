/*
 * Tab row that cross-fades its tabs while a ViewPager scrolls. Page position and offset arrive
 * through onViewPagerPageChanged, scroll states through onViewPagerPageScrollStateChanged, and
 * each redraw sets icon alphas and text colors for every child tab. When settled, the selected tab
 * shows its foreground drawable and the selected color while the others show their background and
 * the normal color. During a drag, or a settle that follows one, the selected tab and the tab to
 * its right blend in proportion to the offset. The image and text view ids must be set before the
 * first draw with children.
 */
package com.dalbevio.order.widget.slidingtabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;

class SlidingTabStrip extends LinearLayout {

    /**
     * Set by setCustomTabColorizer and cleared whenever divider or indicator colors are set
     * directly.
     */
    private SlidingTabLayout.TabColorizer mCustomTabColorizer;
    private final SimpleTabColorizer mDefaultTabColorizer;

    /**
     * Left-hand page of the scroll pair; onDraw uses it as a child index, so it must be below the
     * child count.
     */
    private int mSelectedPosition;
    /**
     * Fraction in [0, 1) toward the next page; exactly 0 means the pager is resting on
     * mSelectedPosition.
     */
    private float mSelectionOffset;

    /**
     * -1 matches none of ViewPager's scroll states, so before any state change neither drag branch
     * condition can hold.
     */
    private int mCurrentScrollState = -1;
    /**
     * Previous state, which lets onDraw recognise a settle that follows a drag.
     */
    private int mLastScrollState = -1;
    /**
     * Id looked up inside each child tab to find its ImageView.
     */
    private int mImageViewId;
    /**
     * Id looked up inside each child tab to find its TextView.
     */
    private int mTextViewId;

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; without this the alpha and color updates would
        // never run.
        setWillNotDraw(false);
        mDefaultTabColorizer = new SimpleTabColorizer();
    }

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Set the selected index. This is used for loading the initial state of the container correctly.
     *
     * @param index - selected position.
     */
    public void setFirstSelectedPosition(int index) {
        // Only stores the index, with no invalidate, so it takes effect on the next draw.
        mSelectedPosition = index;
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     * 0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Weights color1 by ratio and color2 by the rest, per channel; with ratio 0.25, red
        // channels 200 and 0 give 200*0.25 + 0*0.75 = 50.
        final float inverseRatio = 1f - ratio;
        final float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        final float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        final float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Casting truncates each channel, and the result is always fully opaque since the alphas
        // are dropped.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static int setColorAlpha(int color, byte alpha) {
        // Keeps the RGB channels of color and replaces only its alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int childCount = getChildCount();
        // With no tabs there is nothing to restyle, so nothing is drawn.
        if (childCount > 0) {

            // Both colors are read from resources on every draw.
            int selectedColor = getResources().getColor(R.color.standard_color_mobile);
            int normalColor = getResources().getColor(R.color.sliding_tab_normal);

            View selectedTabView = getChildAt(mSelectedPosition);
            ImageView selectedImageView = ((ImageView) selectedTabView.findViewById(mImageViewId));
            TextView selectedTextView = ((TextView) selectedTabView.findViewById(mTextViewId));

            // Resting case: the selected tab shows only its drawable, and every other tab shows
            // only its background, in the normal color.
            if (mSelectionOffset == 0f) {
                // 当且仅当静止时:
                for (int i = 0; i < childCount; i++) {
                    selectedImageView.getBackground().setAlpha(0);
                    selectedImageView.getDrawable().setAlpha(255);

                    selectedTextView.setTextColor(selectedColor);

                    if (i != mSelectedPosition) {
                        View normalTabView = getChildAt(i);

                        ImageView normalImageView = ((ImageView) normalTabView.findViewById(mImageViewId));
                        TextView normalTextView = ((TextView) normalTabView.findViewById(mTextViewId));

                        normalImageView.getDrawable().setAlpha(0);
                        normalImageView.getBackground().setAlpha(255);

                        normalTextView.setTextColor(normalColor);
                    }
                }

            } else if (mCurrentScrollState == ViewPager.SCROLL_STATE_DRAGGING
                    || ((mLastScrollState == ViewPager.SCROLL_STATE_DRAGGING)
                    && mCurrentScrollState == ViewPager.SCROLL_STATE_SETTLING)) {

                if (mSelectedPosition + 1 > getChildCount())
                    return;

                // The tab to the right of the selected one is the other half of the cross-fade,
                // since the offset measures motion toward position + 1.
                View rightTabView = getChildAt(mSelectedPosition + 1);
                ImageView rightImageView = ((ImageView) rightTabView.findViewById(mImageViewId));
                TextView rightTextView = ((TextView) rightTabView.findViewById(mTextViewId));

                // 当滑动开始时:
                selectedImageView.getBackground().setAlpha((int) (mSelectionOffset * 255));
                selectedImageView.getDrawable().setAlpha((int) ((1f - mSelectionOffset) * 255));
                // At offset 0.3 the selected drawable alpha becomes (0.7*255) = 178 and its
                // background 76, and its text is 30% normal, 70% selected color.
                selectedTextView.setTextColor(blendColors(normalColor, selectedColor, mSelectionOffset));

                rightImageView.getBackground().setAlpha((int) ((1f - mSelectionOffset) * 255));
                rightImageView.getDrawable().setAlpha((int) (mSelectionOffset * 255));
                // The right tab mirrors this: at offset 0.3 its drawable alpha is 76, its
                // background 178 and its text is 70% normal color.
                rightTextView.setTextColor(blendColors(normalColor, selectedColor, 1f - mSelectionOffset));
            }
        }
    }

    public void setImageViewId(int id) {
        this.mImageViewId = id;
    }

    public void setTextViewId(int id) {
        this.mTextViewId = id;
    }

    /**
     * Redraws so the new colorizer applies.
     */
    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        mCustomTabColorizer = null;
        // The varargs array is stored as is, so later changes to a caller's array show through.
        mDefaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        mCustomTabColorizer = null;
        mDefaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        // Called for each scroll step; invalidate makes onDraw apply the new position and offset.
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    public void onViewPagerPageScrollStateChanged(int state) {
        // Shifts the current state into last before storing the new one; no redraw here, since the
        // next page-scroll call triggers it.
        mLastScrollState = mCurrentScrollState;
        mCurrentScrollState = state;
    }

    /**
     * Default colorizer that cycles through its colors by position: with three indicator colors,
     * position 4 uses index 4 % 3 = 1. An empty array makes the modulo throw ArithmeticException,
     * and calling before the setters throws NullPointerException.
     */
    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {

        private int[] mIndicatorColors;

        private int[] mDividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            return mIndicatorColors[position % mIndicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return mDividerColors[position % mDividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            mIndicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            mDividerColors = colors;
        }
    }
}
