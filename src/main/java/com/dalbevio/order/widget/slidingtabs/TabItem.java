/*
 * One tab's description: title, background and foreground icon resource ids, and a Fragment class
 * with its arguments. The fragment is created on first request by reflection and then cached, so
 * the pager adapter gets the same instance each time.
 */
package com.dalbevio.order.widget.slidingtabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabItem {

    private final Class<? extends Fragment> mFragmentCls;
    private final Bundle mFragmentArguments;

    private final int mForegroundTabIconRes;
    private final int mBackgroundTabIconRes;
    /**
     * Null until getFragment succeeds; stays null after a failed attempt, so the next call tries
     * again.
     */
    private Fragment mFragment;
    private CharSequence mTitle;

    /**
     * 构建 一个 tabItem
     * @param title tab 显示的title
     * @param bgIcon tab背景
     * @param fgIcon tab 图片
     * @param fragementCls tab切换的Fragment类
     * @param fragmentArgs Fragment construct Bundle
     */
    public TabItem(CharSequence title, int bgIcon, int fgIcon, Class<? extends Fragment> fragementCls, Bundle fragmentArgs) {
        mTitle = title;
        mBackgroundTabIconRes = bgIcon;
        mForegroundTabIconRes = fgIcon;
        mFragmentCls = fragementCls;
        mFragmentArguments = fragmentArgs;
    }

    public int getBackgroundTabIconRes() {
        return mBackgroundTabIconRes;
    }

    public int getForegroundTabIconRes() {
        return mForegroundTabIconRes;
    }

    /**
     * Lazy creation: the class must have a no-argument constructor that can be called, and the
     * arguments Bundle is attached before the first return.
     */
    public Fragment getFragment() {
        if (mFragment == null) {
            try {
                mFragment = mFragmentCls.newInstance();
                mFragment.setArguments(mFragmentArguments);
                return mFragment;
            } catch (Exception e) {
                // Any failure is only printed, so the method returns null and callers must cope
                // with that.
                e.printStackTrace();
            }
        }
        // Returns the cached instance on later calls, or null if creation failed.
        return mFragment;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
