/*
 * Builds a vertical page that loads the logged-in customer's logistics records and lists them, one
 * row per record. init inflates the layout, wires the title bar, places a detached ListView inside
 * a StateView as its success view, and starts the first request. The constructor, the StateView's
 * retry and update() all go through requestLogistics, which moves the StateView from LOADING to
 * SUCCESS or FAILED and stores the records in mLogisticsList. The anonymous adapter reads that
 * list for its count and rows. Tapping a row opens either a tracking page in BrowserActivity or
 * LogisticsDetailsActivity, depending on how many comma-separated numbers the record holds.
 */
package com.dalbevio.order.widget.main.logistics;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.BrowserActivity;
import com.dalbevio.order.activity.LoginActivity;
import com.dalbevio.order.activity.LogisticsDetailsActivity;
import com.dalbevio.order.activity.SettingsActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.Logistics;
import com.dalbevio.order.cloudapi.result.LogisticsListResult;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.widget.StateView;
import com.dalbevio.order.widget.main.TitleBar;

import java.util.List;

/**
 * 物流查询界面。
 */
public class LogisticsListPage extends LinearLayout {

    private OnPageChangeListener mListener;

    private ListView mListView;

    private StateView mStateView;

    /**
     * Null until the first successful response, and set back to null by update(); the adapter
     * counts a null list as empty.
     */
    private List<Logistics> mLogisticsList;

    public LogisticsListPage(Context context) {
        super(context);
        init(context);
    }

    public LogisticsListPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.page_logistics_list, this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("物流查询");
        // INVISIBLE hides the left icon but keeps its space in the title bar's layout.
        titleBar.getLeftImageView().setVisibility(View.INVISIBLE);
        titleBar.getRightImageView().setImageResource(R.drawable.settings);

        //设置，检测用户是否登入
        titleBar.getRightImageView().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked at click time, so a login made after the page was built is
                // honoured.
                if (UserUtils.isAlreadyLogin()) {
                    getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                } else {
                    PromptUtils.showToast("您还没有登录，请先登录");
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        // Inflated with no parent; the StateView, not this page, decides when it is shown through
        // setSuccessView.
        mListView = (ListView) View.inflate(context, R.layout.layout_list, null);
        // mAdapter is declared further down, but Java runs field initializers before the
        // constructor body that calls init, so it is already set here.
        mListView.setAdapter(mAdapter);
        mStateView = (StateView) findViewById(R.id.state_view_logistics_list);
        mStateView.setSuccessView(mListView);
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetryRequested() {
                requestLogistics();
            }
        });
        requestLogistics();
    }

    /**
     * 更新控件
     */
    public void update() {
        // Clearing the list and notifying first empties the rows at once, so old records are not
        // shown while the new request runs.
        mLogisticsList = null;
        mAdapter.notifyDataSetChanged();
        requestLogistics();
    }

    /**
     * 请求物流信息
     */
    private void requestLogistics() {
        // LOADING is set before the login check, so a logged-out user goes from LOADING straight
        // to FAILED, and a retry repeats that.
        mStateView.setState(StateView.State.LOADING);
        // Without a login there is no customer to ask for, so the page shows FAILED.
        if (!UserUtils.isAlreadyLogin()) {
            mStateView.setState(StateView.State.FAILED);
            return;
        }

        UserSystemAPI.getLogisticList(UserUtils.getUserInfo().getCustId(), 1)

                .execute(new RequestCallback<LogisticsListResult>() {

                    @Override
                    public void onRequestSuccess(LogisticsListResult logisticsListResult) {
                        mStateView.setState(StateView.State.SUCCESS);
                        // The whole list is replaced by the response's data; if getDataList gives
                        // null, getCount reports 0.
                        mLogisticsList = logisticsListResult.getDataList();
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailure(LogisticsListResult logisticsListResult) {
                        // A failure leaves any earlier list in place and lets the StateView offer
                        // a retry.
                        mStateView.setState(StateView.State.FAILED);
                    }
                });
    }

    /**
     * 设置所在屏幕改变事件
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * 物流列表的适配器数据
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mLogisticsList != null ? mLogisticsList.size() : 0;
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
            // Rows are recycled: the ViewHolder is made once per inflated row and kept in its tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.list_item_logistics, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Final so the click listener set below captures this row's record; a new listener is
            // set on every bind, so a recycled row never keeps an older record.
            final Logistics logistics = mLogisticsList.get(position);
            holder.mDate.setText(logistics.getDate());
            holder.mType.setText(logistics.getWlType());
            // Only the last row shows its bottom divider: with 3 records, position 2 is VISIBLE
            // and positions 0 and 1 are INVISIBLE.
            holder.mFooterDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.INVISIBLE);


            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    String orderNo = logistics.getOrderNo();

                    if (!StringUtils.isEmpty(orderNo)) {
                        // A single tracking number opens its tracking page; several go to
                        // LogisticsDetailsActivity, which lists them.
                        String[] orderNoList = orderNo.split(",");
                        // String.split drops trailing empty strings, so "A1" and "A1," both give
                        // length 1 and open the browser, while "A1,B2" gives 2 and opens the
                        // details activity.
                        if (orderNoList.length == 1) {
                            Intent intent = new Intent(getContext(), BrowserActivity.class);
                            intent.putExtra("title", "物流信息(" + orderNo + ")");
                            // The tracking URL is built from the record's type and its full order
                            // number, as held.
                            intent.putExtra("url", "http://m.kuaidi100.com/index_all.html?type=" + logistics.getWlType() + "&postid=" + logistics.getOrderNo());
                            getContext().startActivity(intent);
                            Log.d("xh", "logistics " + logistics.toString());
                        } else {
                            Intent intent = new Intent(getContext(), LogisticsDetailsActivity.class);
                            // putExtra accepts the record only as a Serializable or Parcelable, so
                            // Logistics must be one of these for this line to compile.
                            intent.putExtra("logistics", logistics);
                            getContext().startActivity(intent);
                            Log.d("xh", "logistics " + logistics.toString());
                        }

                    } else {
                        PromptUtils.showToast("数据异常!物流单号为空！");
                    }

                }
            });

            return convertView;
        }
    };

    /**
     * Caches the date, type and divider views of a list_item_logistics row, so findViewById runs
     * only when a row is first inflated.
     */
    private class ViewHolder {

        private TextView mDate;

        private TextView mType;

        private View mFooterDivider;

        public ViewHolder(View convertView) {
            mDate = (TextView) convertView.findViewById(R.id.txt_item_logistics_date);
            mType = (TextView) convertView.findViewById(R.id.txt_item_logistics_type);
            mFooterDivider = convertView.findViewById(R.id.view_bottom_divider);
        }
    }

}
