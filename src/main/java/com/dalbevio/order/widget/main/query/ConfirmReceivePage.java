/*
 * Shows one order's number, date and product lines, with a button to confirm receipt. Nothing is
 * loaded at construction: update(order) must run first, to store the order, fill the header and
 * call requestProducts, which the StateView's retry repeats for the same stored order. Results go
 * into mOrderDetailsList, which the adapter reads for its rows. The back arrow and the confirm
 * dialog's positive button both ask the listener to switch to the order list page.
 */
package com.dalbevio.order.widget.main.query;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.cloudapi.data.OrderDetails;
import com.dalbevio.order.cloudapi.result.OrderDetailsListResult;
import com.dalbevio.order.fragment.QueryOrderFragment;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.widget.StateView;
import com.dalbevio.order.widget.main.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认收货界面
 */
public class ConfirmReceivePage extends LinearLayout {

    private OnPageChangeListener mListener;

    private StateView mStateView;

    private ListView mListView;

    private TextView mIdTextView;

    private TextView mTimeTextView;

    private Order mOrder;

    /**
     * Starts as an empty list, so getCount works before any request; a successful response
     * replaces it.
     */
    private List<OrderDetails> mOrderDetailsList = new ArrayList<OrderDetails>();

    public ConfirmReceivePage(Context context) {
        super(context);
        init(context);
    }

    public ConfirmReceivePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.page_confirm_receive, this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("订单详情");
        titleBar.getLeftImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set separately after construction, so it may still be null here.
                if (mListener != null) {
                    mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_LIST);
                }
            }
        });
        titleBar.getRightImageView().setImageResource(R.drawable.settings);

        // The button uses mClickListener, which picks its action by view id; like mAdapter, that
        // field is initialized before init runs.
        findViewById(R.id.btn_confirm_receive).setOnClickListener(mClickListener);
        mIdTextView = (TextView) findViewById(R.id.txt_order_id_confirm_receive);
        mTimeTextView = (TextView) findViewById(R.id.txt_order_time_confirm_receive);

        mListView = (ListView) View.inflate(context, R.layout.layout_list, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Retry calls requestProducts, which reads mOrder, so it depends on update() having stored
        // an order first.
        mStateView = (StateView) findViewById(R.id.state_view_confirm_receive);
        mStateView.setSuccessView(mListView);
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetryRequested() {
                requestProducts();
            }
        });
    }

    /**
     * Shows the order's number and date and loads its lines.
     */
    public void update(Order order) {
        // Storing the order lets a retry reload the same lines; the order must be non-null because
        // its getters are called directly below.
        mOrder = order;
        mIdTextView.setText("订单编号：" + order.getOrderNo());
        mTimeTextView.setText("日期：" + order.getDate());
        requestProducts();
    }

    private void requestProducts() {
        mStateView.setState(StateView.State.LOADING);
        UserSystemAPI.getOrderDetails(mOrder.getOrderNo()).execute(new RequestCallback<OrderDetailsListResult>() {
            @Override
            public void onRequestSuccess(OrderDetailsListResult result) {
                // The list is filled and the adapter notified before SUCCESS is set, so the list
                // view already holds the new rows when it appears.
                mOrderDetailsList = result.getDataList();
                mAdapter.notifyDataSetChanged();
                mStateView.setState(StateView.State.SUCCESS);
            }

            @Override
            public void onRequestFailure(OrderDetailsListResult result) {
                // A failure keeps the previous lines in the list and lets the StateView offer a
                // retry.
                mStateView.setState(StateView.State.FAILED);
            }
        });
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_confirm_receive:
                    // A new dialog is built on each click of the confirm button.
                    StandardDialog dialog = new StandardDialog(getContext());
                    dialog.setContentText("确定要收货吗？");
                    dialog.setPositiveButtonClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming only switches back to the order list page through the
                            // listener; nothing else runs here.
                            if (mListener != null) {
                                mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_LIST);
                            }
                        }
                    });
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    };


    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mOrderDetailsList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.list_item_confirm_receive, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            OrderDetails details = mOrderDetailsList.get(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mProductABTextView.setText(details.getHelpCode());
            holder.mProductNameTextView.setText(details.getItemName());
            // Adding an empty string makes the quantity text, so setText gets a CharSequence; an
            // int passed to TextView.setText would be read as a string resource id.
            holder.mProductCountTextView.setText("" + details.getQty());
            // The divider shows only under the last line: with 4 lines, only position 3 is
            // VISIBLE.
            holder.mFooterDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    };

    /**
     * Caches the name, help-code, quantity and divider views of a list_item_confirm_receive row,
     * so lookups happen once per inflated row.
     */
    private class ViewHolder {
        private CheckedTextView mProductNameTextView;

        private TextView mProductABTextView;

        private TextView mProductCountTextView;

        private final View mFooterDivider;

        public ViewHolder(View convertView) {
            mProductNameTextView = (CheckedTextView) convertView.findViewById(R.id.txt_product_name_confirm_receive);
            mProductABTextView = (TextView) convertView.findViewById(R.id.txt_edit_product_ab);
            mProductCountTextView = (TextView) convertView.findViewById(R.id.txt_edit_product_count);
            mFooterDivider = convertView.findViewById(R.id.view_divider_edit_product);
        }
    }
}
