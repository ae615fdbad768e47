/*
 * Holds four order-entry pages stacked in one layout and shows exactly one at a time. Each page
 * gets this fragment as its page-change listener, so all navigation runs through onPageChanged.
 * That method sets the visibility of every page and refreshes the page being shown. Photo capture
 * is handled by a TakePhotoAttacher that is shared with the create-order page's upload grid.
 * Activity results are forwarded to that attacher, and each successful photo path is handed back
 * to the grid.
 */
package com.dalbevio.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.base.BaseFragment;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.utils.TakePhotoAttacher;
import com.dalbevio.order.widget.main.add.BrowserProductPage;
import com.dalbevio.order.widget.main.add.CreateOrderPage;
import com.dalbevio.order.widget.main.add.EditProductPage;
import com.dalbevio.order.widget.main.add.SelectOrderTypePage;

public class AddOrderFragment extends BaseFragment implements OnPageChangeListener, TakePhotoAttacher.OnEventListener {

    private static final String TAG = "AddOrderFragment";

    /**
     * Page ids passed to onPageChanged. Any value other than 0 to 3 matches no case, so the
     * visible page stays as it was.
     */
    public static final int PAGE_SELECT_ORDER_TYPE = 0;
    public static final int PAGE_BROWSER_ORDER = 1;
    public static final int PAGE_EDIT_PRODUCT = 2;
    public static final int PAGE_CREATE_ORDER = 3;

    private SelectOrderTypePage mSelectOrderTypePage;
    private BrowserProductPage mBrowserProductPage;
    private EditProductPage mEditProductPage;
    private CreateOrderPage mCreateOrderPage;

    /**
     * Set in onCreateView and shared with the upload grid. It stays null until then, which is why
     * onActivityResult checks it.
     */
    private TakePhotoAttacher mTakePhotoAttacher;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_order, null);
        // Every page registers this fragment as its listener, so any page can move the flow to any
        // other page through onPageChanged.
        mSelectOrderTypePage = (SelectOrderTypePage) view.findViewById(R.id.page_select_order_type);
        mSelectOrderTypePage.setOnPageChangeListener(this);
        mBrowserProductPage = (BrowserProductPage) view.findViewById(R.id.page_browser_product);
        mBrowserProductPage.setOnPageChangeListener(this);
        mEditProductPage = (EditProductPage) view.findViewById(R.id.page_edit_product);
        mEditProductPage.setOnPageChangeListener(this);
        mCreateOrderPage = (CreateOrderPage) view.findViewById(R.id.page_create_order);
        mCreateOrderPage.setOnPageChangeListener(this);

        // This fragment is passed twice. Because it implements TakePhotoAttacher.OnEventListener,
        // photo paths reach onSuccess below.
        mTakePhotoAttacher = new TakePhotoAttacher(getActivity(), this, this, TAG);
        // The upload grid and this fragment share one attacher instance, so results delivered here
        // reach the same object the grid uses.
        mCreateOrderPage.getUploadGridView().setTakePhotoAttacher(mTakePhotoAttacher);
        return view;
    }

    @Override
    public void onPageChanged(int page) {
        // Delegates with null data. No branch of the two-argument overload reads data, so both
        // overloads behave the same.
        onPageChanged(page, null);
    }

    @Override
    public void onPageChanged(int page, Object data) {
        // Every case sets all four visibilities, leaving one page VISIBLE and three INVISIBLE.
        // INVISIBLE pages keep their layout space and state. The select-order-type page is the
        // only target that is shown without calling update().
        switch (page) {
            case PAGE_SELECT_ORDER_TYPE:
                mSelectOrderTypePage.setVisibility(View.VISIBLE);
                mBrowserProductPage.setVisibility(View.INVISIBLE);
                mEditProductPage.setVisibility(View.INVISIBLE);
                mCreateOrderPage.setVisibility(View.INVISIBLE);
                break;
            case PAGE_BROWSER_ORDER:
                mSelectOrderTypePage.setVisibility(View.INVISIBLE);
                mBrowserProductPage.setVisibility(View.VISIBLE);
                mEditProductPage.setVisibility(View.INVISIBLE);
                mCreateOrderPage.setVisibility(View.INVISIBLE);
                mBrowserProductPage.update();
                break;
            case PAGE_EDIT_PRODUCT:
                mSelectOrderTypePage.setVisibility(View.INVISIBLE);
                mBrowserProductPage.setVisibility(View.INVISIBLE);
                mEditProductPage.setVisibility(View.VISIBLE);
                mEditProductPage.update();
                mCreateOrderPage.setVisibility(View.INVISIBLE);
                break;
            case PAGE_CREATE_ORDER:
                mSelectOrderTypePage.setVisibility(View.INVISIBLE);
                mBrowserProductPage.setVisibility(View.INVISIBLE);
                mEditProductPage.setVisibility(View.INVISIBLE);
                mCreateOrderPage.setVisibility(View.VISIBLE);
                mCreateOrderPage.update();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null only before onCreateView has run. After that, every request code is forwarded
        // without filtering.
        if (mTakePhotoAttacher != null) {
            mTakePhotoAttacher.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onSuccess(String path) {
        // Passes the path straight to the create-order page's upload grid. This relies on
        // onCreateView having already set mCreateOrderPage.
        mCreateOrderPage.getUploadGridView().onAccuseTakePhotoSuccess(path);
    }
}
