/*
 * Wraps a single logistics list page and forwards Updatable refresh requests to it.
 */
package com.dalbevio.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.base.BaseFragment;
import com.dalbevio.order.helper.Updatable;
import com.dalbevio.order.widget.main.logistics.LogisticsListPage;

public class LogisticsFragment extends BaseFragment implements Updatable {

    private LogisticsListPage mLogisticsListPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logistics, null);
        mLogisticsListPage = (LogisticsListPage) view.findViewById(R.id.page_logistics_list);

        return view;
    }

    @Override
    public void update() {
        // The page is null until onCreateView runs, so an early update() does nothing instead of
        // throwing.
        if (mLogisticsListPage != null) {
            mLogisticsListPage.update();
        }
    }
}
