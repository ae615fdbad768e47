/*
 * Shows the current user's unpaid bills in a vertical page made of a title bar and a StateView
 * that wraps a ListView. The settings icon in the title bar opens SettingsActivity. init builds
 * the views, attaches the adapter and retry listener, then starts the first request. update()
 * clears the list and requests again. requestBillList moves the StateView to LOADING, then to
 * SUCCESS with new data, or to FAILED when the call fails or no user is logged in. The adapter
 * reads mBillList, which only the success callback and update() replace.
 */
package com.dalbevio.order.widget.main.unpay;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.SettingsActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.Bill;
import com.dalbevio.order.cloudapi.result.BillListResult;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.widget.StateView;
import com.dalbevio.order.widget.main.TitleBar;

import java.util.List;

/**
 * 未付款清单页面
 */
public class UnpayListPage extends LinearLayout {
    private StateView mStateView;
    private ListView mListView;
    private List<Bill> mBillList;
    private OnPageChangeListener mListener;

    /**
     * The adapter has no copy of the data and reads mBillList on every call, so each replacement
     * of that field must be followed by notifyDataSetChanged.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list, before the first response or after update(), counts as zero rows.
            return mBillList != null ? mBillList.size() : 0;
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
                // A row is inflated only when no recycled view is passed in, and its ViewHolder is
                // stored in the tag so reused rows skip findViewById.
                convertView = View.inflate(getContext(), R.layout.list_item_unpay, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Bill bill = mBillList.get(position);
            holder.mDate.setText(bill.getTime());
            holder.mMoney.setText("￥" + bill.getMoney());
            holder.mNo.setText(bill.getNo());

            // Only the last row shows the bottom divider: with 3 bills, position 2 is VISIBLE, and
            // positions 0 and 1 are INVISIBLE but keep their space.
            holder.mFooterDivider.setVisibility(
                    position == getCount() - 1 ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    };


    public UnpayListPage(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both the code and XML constructors run the same init.
     */
    public UnpayListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 设置本页面为垂直方向的LinearLayout
        setOrientation(LinearLayout.VERTICAL);

        // 加载布局
        View.inflate(context, R.layout.page_unpay_list, this);

        // 标题栏
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("未付款清单");
        // 隐藏左侧按钮
        titleBar.getLeftImageView().setVisibility(View.INVISIBLE);
        // 设置按钮
        titleBar.getRightImageView().setImageResource(R.drawable.settings);
        titleBar.getRightImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(
                        new Intent(getContext(), SettingsActivity.class));
            }
        });


        // The ListView is inflated with no parent and handed to the StateView rather than added to
        // this layout directly.
        mListView = (ListView) View.inflate(context, R.layout.layout_list, null);
        mListView.setAdapter(mAdapter);

        // 状态控制视图
        mStateView = (StateView) findViewById(R.id.state_view_unpay);
        mStateView.setSuccessView(mListView);
        // A retry goes through the same request path, so the login check runs again.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetryRequested() {
                requestBillList();
            }
        });

        // The first load starts as soon as the page is constructed.
        requestBillList();
    }

    /**
     * 更新页面
     */
    public void update() {
        // Clearing and notifying first empties the old rows while the new request is in flight.
        mBillList = null;
        mAdapter.notifyDataSetChanged();
        requestBillList();
    }

    /**
     * 请求账单信息
     */
    private void requestBillList() {
        // LOADING is set before the login check, so every path passes through it before reaching
        // SUCCESS or FAILED.
        mStateView.setState(StateView.State.LOADING);
        if (UserUtils.isAlreadyLogin()) {
            // Requests bills for the logged-in user's cust ID, with the second argument fixed at
            // 1.
            UserSystemAPI.getBillList(UserUtils.getUserInfo().getCustId(), 1)
                    .execute(new RequestCallback<BillListResult>() {
                        @Override
                        public void onRequestSuccess(BillListResult result) {
                            mBillList = result.getDataList();
                            // The state switches to SUCCESS before the adapter is notified, so the
                            // list is showing when its rows refresh.
                            mStateView.setState(StateView.State.SUCCESS);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onRequestFailure(BillListResult result) {
                            // On failure mBillList keeps its previous value; only the state view
                            // changes.
                            mStateView.setState(StateView.State.FAILED);
                        }
                    });

        } else {
            // Having no logged-in user is shown the same way as a failed request.
            mStateView.setState(StateView.State.FAILED);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Holds the four row views, looked up once for each inflated row.
     */
    private class ViewHolder {
        private TextView mDate;
        private TextView mMoney;
        private TextView mNo;
        private View mFooterDivider;

        public ViewHolder(View convertView) {
            mDate = (TextView) convertView.findViewById(R.id.txt_item_bill_date);
            mMoney = (TextView) convertView.findViewById(R.id.txt_item_bill_money);
            mNo = (TextView) convertView.findViewById(R.id.txt_item_bill_no);
            mFooterDivider = convertView.findViewById(R.id.view_bottom_divider);
        }
    }

}
