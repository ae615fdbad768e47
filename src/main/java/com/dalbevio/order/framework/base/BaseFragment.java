/*
 * Gives fragments access to the main service of a hosting BaseActivity. Both methods return null
 * or false when the fragment is detached or its host is not a BaseActivity.
 */
package com.dalbevio.order.framework.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    // 当前任务ID
    protected String mCurMissionId;

    /**
     * 获取主服务
     */
    public final BaseService getMainService() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getMainService();
        }

        return null;
    }

    /**
     * 判断主服务是否已经连接
     */
    public final boolean isConnected() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getMainService() != null;
        }

        return false;
    }

}
