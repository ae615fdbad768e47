/*
 * Wraps a single unpaid-list page and forwards Updatable refresh requests to it.
 */
package com.dalbevio.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.base.BaseFragment;
import com.dalbevio.order.helper.Updatable;
import com.dalbevio.order.widget.main.unpay.UnpayListPage;

public class UnpayFragment extends BaseFragment implements Updatable {

    private UnpayListPage mUnpayListPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unpay, null);
        mUnpayListPage = (UnpayListPage) view.findViewById(R.id.page_unpay_list);

        return view;
    }

    @Override
    public void update() {
        // The page is null until onCreateView runs, so an early update() does nothing instead of
        // throwing.
        if (mUnpayListPage != null) {
            mUnpayListPage.update();
        }
    }
}
