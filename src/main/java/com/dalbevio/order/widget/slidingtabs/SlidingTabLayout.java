package com.dalbevio.order.widget.slidingtabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, drawn by SlidingTabStrip. Each tab shows its title,
 * the off icon as its image's background and the on icon as its image; the strip fades between
 * them as the pager moves. A tap on a tab selects its page.
 */
public class SlidingTabLayout extends FrameLayout {

    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final SlidingTabStrip mTabStrip;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private int mTabViewImageViewId;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private OnTabClickListener mOnTabClickListener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Sets the layout inflated for each tab and the ids of its title and icon views.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
        mTabViewImageViewId = imageViewId;
        mTabStrip.setTextViewId(textViewId);
        mTabStrip.setImageViewId(imageViewId);
    }

    /**
     * Builds one tab per page of the adapter, with selectedIndex shown as selected.
     */
    public void buildTabStrip(SlidingTabPageAdapter adapter, int selectedIndex) {
        mTabStrip.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(mTabViewLayoutId, mTabStrip, false);
            TextView textView = (TextView) tabView.findViewById(mTabViewTextViewId);
            textView.setText(adapter.getPageTitle(i));
            ImageView imageView = (ImageView) tabView.findViewById(mTabViewImageViewId);
            imageView.setBackgroundResource(adapter.getBackgroundTabIconRes(i));
            imageView.setImageResource(adapter.getForegroundTabIconRes(i));
            tabView.setOnClickListener(mTabClickListener);
            mTabStrip.addView(tabView);
        }
        mTabStrip.setFirstSelectedPosition(selectedIndex);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
    }

    /**
     * The listener is told of the pager's changes after the tabs have followed them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = mTabStrip.indexOfChild(v);
            mViewPager.setCurrentItem(index);
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onTabClick(index);
            }
        }
    };

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            mTabStrip.onViewPagerPageScrollStateChanged(state);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager scrolls, onPageScrolled moves the selection.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }
}
