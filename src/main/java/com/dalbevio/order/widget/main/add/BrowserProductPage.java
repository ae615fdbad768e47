/*
 * Shows the product-browsing step of order entry. It combines a list with pull-to-refresh and
 * load-more, a keyword box, a product type spinner and a button that switches to history mode.
 * Each trigger sets mIsHistory and then asks the list to refresh. The list's refresh and load-more
 * callbacks go to requestProducts, which works out the page number and calls
 * UserSystemAPI.getIcItemList. The replies are merged into mResult, which the adapter reads.
 * isAllDataLoaded compares the current page with a page count parsed from the result. The title
 * bar moves between pages through OnPageChangeListener, and tapping a row opens AddProductDialog
 * for that product.
 */
package com.dalbevio.order.widget.main.add;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.Product;
import com.dalbevio.order.cloudapi.data.ProductType;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.result.ProductListResult;
import com.dalbevio.order.cloudapi.result.ProductTypeListResult;
import com.dalbevio.order.fragment.AddOrderFragment;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.utils.ResultUtils;
import com.dalbevio.order.widget.StandardSpinner;
import com.dalbevio.order.widget.dialog.AddProductDialog;
import com.dalbevio.order.widget.main.TitleBar;
import com.dalbevio.order.widget.refresh.ZrcAbsListView;
import com.dalbevio.order.widget.refresh.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单录入中查看产品的分页。
 */
public class BrowserProductPage extends LinearLayout implements ZrcListView.OnRefreshStartListener,
        ZrcListView.OnLoadMoreStartListener, ZrcListView.OnAllDataLoadedProvider {

    // UI
    private ZrcListView mListView;

    private EditText mEditText;

    /**
     * Its Integer values are the type ids sent as typeId in requestProducts.
     */
    private StandardSpinner<Integer> mSpinner;

    /**
     * May be null, in which case the title bar buttons do not change page.
     */
    private OnPageChangeListener mListener;

    // 显示的数据
    private ProductListResult mResult;

    // 是否使用最近使用数据
    private boolean mIsHistory = false;

    // 当前页
    private int mCurrentPage = 1;

    // 监听文本框变化
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // This fires on every edit. Typing three characters starts three refreshes, each
            // leaving history mode.
            mIsHistory = false;
            mListView.refresh();
        }
    };

    // ListView的Adapter
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Reports 0 before the first successful reply and after update clears mResult, so the
            // list shows no rows then.
            return mResult != null ? mResult.getDataList().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflated with no parent. Recycled views keep their ViewHolder in the tag, so
                // lookups happen once per row view.
                view = View.inflate(getContext(), R.layout.list_item_browser_product, null);
                view.setTag(new ViewHolder(view));
            }

            // Final so the click listener below captures the product bound at this position.
            final Product p = mResult.getDataList().get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.mProductAbTextView.setText(p.getName());
            holder.mProductJiXingTextView.setText(p.getJixing());
            holder.mModelTextView.setText(p.getModel());
            // The divider is visible only on the last row. With five rows, only position 4 shows
            // it.
            holder.mFooterDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE :
                    View.INVISIBLE);

            // 点击添加弹窗
            view.setOnClickListener(new OnClickListener() {

                // A fresh listener is set on every bind, replacing the one on a recycled view, so
                // a tap always opens the dialog for the currently bound product.
                @Override
                public void onClick(View v) {
                    AddProductDialog dialog = new AddProductDialog(getContext(), p);
                    dialog.show();
                }
            });

            return view;
        }

    };

    public BrowserProductPage(Context context) {
        super(context);
        init(context);
    }

    public BrowserProductPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.page_browser_product, this);

        // 初始化TitleBar
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("订单录入-产品浏览");
        titleBar.getLeftImageView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The left image goes back to the order-type selection page.
                    mListener.onPageChanged(AddOrderFragment.PAGE_SELECT_ORDER_TYPE);
                }
            }
        });
        titleBar.getRightImageView().setVisibility(View.GONE);

        Button rightButton = titleBar.getRightButton();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("下一步");
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moving on needs at least one product already in OrderInfo's shared product list.
                if (OrderInfo.getInstance().getProductItemList().size() == 0) {
                    PromptUtils.showToast("您的订单还没有添加任何产品");
                    return;
                }

                if (mListener != null) {
                    mListener.onPageChanged(AddOrderFragment.PAGE_EDIT_PRODUCT);
                }
            }
        });

        mListView = (ZrcListView) findViewById(R.id.refresh_load_list_view);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshStartListener(this);
        // Passes this page, which implements OnAllDataLoadedProvider, so its isAllDataLoaded
        // answers for this list.
        mListView.enableLoadMore(this);
        mListView.setOnLoadMoreStartListener(this);
        mListView.setOnScrollListener(new ZrcListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Scrolling keeps the history flag, so a load-more in history mode asks for the
                // next page of the history.
            }
        });

        mEditText = (EditText) findViewById(R.id.et_browser_product);
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. Other editor actions return
                // false and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mIsHistory = false;
                    mListView.performRefresh();
                    return true;
                }

                return false;
            }
        });

        // Unchecked generic cast. The Integer type matches the ids passed to setup below.
        mSpinner = (StandardSpinner<Integer>) findViewById(R.id.spinner_product_type);
        setupProductTypes();
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mIsHistory = false;
                mListView.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts the first load in normal mode when the page is constructed.
        mListView.refresh();

        // 最新订单按钮
        findViewById(R.id.btn_latest_order).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // History mode stays on until a text edit, a search, a type change or update
                // resets it.
                mIsHistory = true;
                mListView.refresh();
            }
        });
    }

    /**
     * 使该page进行更新，此时会清空数据并重新刷新。
     */
    public void update() {
        // Data is cleared and the adapter notified before refreshing, so old rows disappear while
        // the new request runs.
        mIsHistory = false;
        mResult = null;
        mListView.setIsInit(false);
        mAdapter.notifyDataSetChanged();
        mListView.refresh();
    }

    /**
     * 使用默认的模拟数据设置Spinner中显示的文本内容，包括分类的显示和ID。
     * <br>
     * 请使用真实的数据进行修改。
     */
    private void setupProductTypes() {
        ProductTypeListResult listResult = new ProductTypeListResult();

        List<ProductType> list = new ArrayList<ProductType>();

        for (int i = 0; i < 9; i++) {
            ProductType type = new ProductType();
            type.setId(i);
            type.setName("产品类型" + i);
            list.add(type);
        }

        // Labels and ids are paired by index. Choosing "分类1" sends typeId 1, and the first entry,
        // labelled as all categories, sends 0.
        mSpinner.setup(new String[]{"全部分类", "分类1", "分类2"}, new Integer[]{0, 1, 2});
    }

    /**
     * Reads the keyword, the selected type and the mode at call time, so a reply reflects the
     * filters set when the request started.
     */
    private void requestProducts(final boolean isRefresh) {
        String keyword = mEditText.getText().toString();
        int typeId = mSpinner.getSelectedItem();
        // A refresh resets the page to 1, and a load-more advances it, for example from 2 to 3
        // before the request is sent.
        mCurrentPage = isRefresh ? 1 : mCurrentPage + 1;

        // The customer id is sent, converted to a string, only in history mode. Otherwise an empty
        // string is passed.
        UserSystemAPI.getIcItemList(keyword, mIsHistory ? "" + UserUtils.getUserInfo().getCustId() : "", typeId
                , mIsHistory, OrderInfo.getInstance().getOrderType(), mCurrentPage)
                .execute(new RequestCallback<ProductListResult>() {

                    @Override
                    public void onRequestSuccess(ProductListResult result) {
                        // On refresh, null is passed as the earlier result so old pages are
                        // dropped. On load-more, the existing result is combined with the new
                        // page.
                        mResult = (ProductListResult) ResultUtils.combineResult(isRefresh ? null : mResult
                                , result);

                        mAdapter.notifyDataSetChanged();

                        if (isRefresh) {
                            mListView.setRefreshSuccess();
                        } else {
                            mListView.setLoadMoreSuccess();
                        }
                    }

                    @Override
                    public void onRequestFailure(ProductListResult result) {
                        // A failed refresh leaves mCurrentPage at 1 and keeps the previously shown
                        // result.
                        if (isRefresh) {
                            mListView.setRefreshFail();
                        } else {
                            // The failed page is asked for again by the next load-more.
                            mCurrentPage--;
                            mListView.setLoadMoreFail();
                        }
                    }
                });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onLoadMoreStart() {
        requestProducts(false);
    }

    @Override
    public void onRefreshStart() {
        requestProducts(true);
    }

    @Override
    public boolean isAllDataLoaded() {
        // With no result yet, this returns false, so load-more stays available.
        if (mResult != null) {
            try {
                // 总页数放在error字段中返回
                int pageCount = Integer.valueOf(mResult.getError());
                // For example, if the error field holds "3" and mCurrentPage is 3, everything is
                // loaded. A non-numeric value throws, is caught, and gives false.
                return mCurrentPage >= pageCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Caches one row's child views so getView does not repeat lookups on every bind.
     */
    private class ViewHolder {

        private TextView mProductJiXingTextView;

        private TextView mProductAbTextView;

        private TextView mModelTextView;

        private View mFooterDivider;

        public ViewHolder(View convertView) {
            mProductJiXingTextView = (TextView) convertView.findViewById(R.id.txt_item_product_jixing);
            mProductAbTextView = (TextView) convertView.findViewById(R.id.txt_item_product_ab);
            mModelTextView = (TextView) convertView.findViewById(R.id.txt_item_product_model);

            mFooterDivider = convertView.findViewById(R.id.view_divider_browser_product);
        }
    }
}
