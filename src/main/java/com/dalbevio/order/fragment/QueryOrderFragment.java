/*
 * Shows three stacked order pages (list, details and confirm-receive) one at a time, and records
 * the visible one in mCurrentPage. Pages navigate through onPageChanged, which sets visibility
 * and, when the data is an Order, loads that order into the target page. update() brings the list
 * page back to the front if another page is showing, then refreshes the list.
 */
package com.dalbevio.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.framework.base.BaseFragment;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.helper.Updatable;
import com.dalbevio.order.widget.main.query.ConfirmReceivePage;
import com.dalbevio.order.widget.main.query.OrderDetailsPage;
import com.dalbevio.order.widget.main.query.OrderListPage;

public class QueryOrderFragment extends BaseFragment implements OnPageChangeListener, Updatable {

    private static final String TAG = "QueryOrderFragment";
    /**
     * Page ids for onPageChanged. An unknown id matches no case and changes nothing, including
     * mCurrentPage.
     */
    public static final int PAGE_ORDER_LIST = 0;
    public static final int PAGE_ORDER_DETAILS = 1;
    public static final int PAGE_ORDER_CONFIRM_RECEIVE = 2;

    private OrderListPage mListPage;
    private OrderDetailsPage mDetailsPage;
    private ConfirmReceivePage mConfirmReceivePage;
    /**
     * Starts as the list page and is kept in step by onPageChanged. update() compares it to
     * mListPage to decide whether it must switch pages first.
     */
    private View mCurrentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query_order, null);
        mListPage = (OrderListPage) view.findViewById(R.id.page_order_list);
        mListPage.setOnPageChangeListener(this);
        mCurrentPage = mListPage;
        mDetailsPage = (OrderDetailsPage) view.findViewById(R.id.page_order_details);
        mDetailsPage.setOnPageChangeListener(this);
        mConfirmReceivePage = (ConfirmReceivePage) view.findViewById(R.id.page_confirm_receive);
        mConfirmReceivePage.setOnPageChangeListener(this);

        return view;
    }

    @Override
    public void onPageChanged(int page) {
        // Null data means the details and confirm-receive pages are shown without reloading, and
        // returning to the list does not refresh it.
        onPageChanged(page, null);
    }

    @Override
    public void onPageChanged(int page, Object data) {
        switch (page) {
            case PAGE_ORDER_LIST:
                mListPage.setVisibility(View.VISIBLE);
                mDetailsPage.setVisibility(View.INVISIBLE);
                mConfirmReceivePage.setVisibility(View.INVISIBLE);
                mCurrentPage = mListPage;
                // An order handed back (a cancelled one) has changed on the server.
                if (data instanceof Order) {
                    mListPage.update();
                }
                break;

            case PAGE_ORDER_DETAILS:
                mListPage.setVisibility(View.INVISIBLE);
                mDetailsPage.setVisibility(View.VISIBLE);
                // Data that is not an Order, including null, only shows the page, and it keeps
                // showing the order it last held.
                if (data instanceof Order) {
                    mDetailsPage.update((Order) data);
                }
                mConfirmReceivePage.setVisibility(View.INVISIBLE);
                mCurrentPage = mDetailsPage;
                break;

            case PAGE_ORDER_CONFIRM_RECEIVE:
                mListPage.setVisibility(View.INVISIBLE);
                mDetailsPage.setVisibility(View.INVISIBLE);
                mConfirmReceivePage.setVisibility(View.VISIBLE);
                if (data instanceof Order) {
                    mConfirmReceivePage.update((Order) data);
                }
                mCurrentPage = mConfirmReceivePage;
                break;
        }

    }

    @Override
    public void update() {
        // Switches through the no-data overload, which skips the list refresh, then refreshes once
        // below. The list is updated exactly once whichever page was showing.
        if (mCurrentPage != mListPage) {
            onPageChanged(PAGE_ORDER_LIST);
        }
        mListPage.update();
    }
}
