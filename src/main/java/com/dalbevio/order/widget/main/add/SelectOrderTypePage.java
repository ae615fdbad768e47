/*
 * First step of order entry: it shows a two-column grid of order types and a line of news text.
 * Picking a type clears OrderInfo, stores the type name, switches to the browse page and then asks
 * the server for the hospital list, which is saved in Cache. The news line is rebuilt from Cache
 * when the view is attached and again whenever DataChangeNotification reports GET_NEWS_SUCCESS.
 * The observer is registered only while the view is attached. The settings icon opens settings for
 * a logged-in user and the login screen otherwise.
 */
package com.dalbevio.order.widget.main.add;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.LoginActivity;
import com.dalbevio.order.activity.SettingsActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.News;
import com.dalbevio.order.cloudapi.data.OrderType;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.result.HospitalListResult;
import com.dalbevio.order.cloudapi.result.OrderTypeListResult;
import com.dalbevio.order.fragment.AddOrderFragment;
import com.dalbevio.order.framework.observer.DataChangeNotification;
import com.dalbevio.order.framework.observer.IssueKey;
import com.dalbevio.order.framework.observer.OnDataChangeObserver;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.utils.DisplayUtils;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.Request;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.widget.CompatibleGridView;
import com.dalbevio.order.widget.StateView;
import com.dalbevio.order.widget.main.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单录入——》下订单——》选择订单类型
 */
public class SelectOrderTypePage extends LinearLayout implements OnDataChangeObserver {
    private StateView mStateView;
    private OnPageChangeListener mListener;
    private CompatibleGridView mGridView;
    /**
     * Backgrounds cycle through these four colors by position; position 5 uses index 5 % 4 = 1,
     * item_bg_2.
     */
    private final int[] colors = new int[]{R.color.item_bg_1, R.color.item_bg_2, R.color.item_bg_3, R.color.item_bg_4};
    /**
     * Stays null until the delayed task in requestOrderType fills it; getCount returns 0 until
     * then, so getView and the click handler only index it once the list exists.
     */
    private OrderTypeListResult mResult;

    private TextView mNewsTextView;

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.grid_item_order_type, null);
            }
            OrderType orderType = mResult.getDataList().get(position);
            // The row view itself is cast to TextView, so the root of grid_item_order_type must be
            // a TextView.
            TextView txt = (TextView) convertView;
            txt.setText(orderType.getName());
            // getColor turns the color resource id into the actual color value.
            txt.setBackgroundColor(getResources().getColor(colors[position % 4]));
            return convertView;
        }
    };

    public SelectOrderTypePage(Context context) {
        super(context);
        init(context);
    }

    public SelectOrderTypePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.page_select_order_type, this);

        mNewsTextView = (TextView) findViewById(R.id.txt_order_notice);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("订单录入");
        titleBar.getRightImageView().setImageResource(R.drawable.settings);
        titleBar.getRightImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isAlreadyLogin()) {
                    getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                } else {
                    PromptUtils.showToast("您还没有登录，请先登录");
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        mStateView = (StateView) findViewById(R.id.state_view_order_type);
        // The grid is built in code, not taken from the layout, and is shown through mStateView as
        // its success view.
        mGridView = new CompatibleGridView(context);
        mGridView.setNumColumns(2);
        mGridView.setSelector(R.drawable.transparent);
        // Spacing is given in dp and converted to pixels, so it looks the same on every screen
        // density.
        mGridView.setHorizontalSpacing(DisplayUtils.dp2px(12));
        mGridView.setVerticalSpacing(DisplayUtils.dp2px(6));
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set nothing happens, so OrderInfo is cleared only together with
                // a page switch.
                if (mListener != null) {
                    // Clearing first keeps data from an earlier order out of the new one; the type
                    // is then stored so that requestHospitalList can read it.
                    OrderInfo.getInstance().clear();
                    OrderInfo.getInstance().setOrderType(mResult.getDataList().get(position).getName());

                    mListener.onPageChanged(AddOrderFragment.PAGE_BROWSER_ORDER);

                    // Runs after the page switch, and its response arrives asynchronously.
                    requestHospitalList();
                }
            }
        });

        mStateView.setSuccessView(mGridView);
        // The first load starts from the constructor, so the grid begins filling as soon as the
        // page is created.
        requestOrderType();

        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetryRequested() {
                requestOrderType();
            }
        });
    }

    private void requestHospitalList() {
        // Sends the customer id from the logged-in user's info together with the order type just
        // stored in OrderInfo.
        Request<HospitalListResult> request = UserSystemAPI.getHospitalList(UserUtils.getUserInfo().getCustId(), OrderInfo.getInstance().getOrderType());
        request.execute(new RequestCallback<HospitalListResult>() {
            @Override
            public void onRequestSuccess(HospitalListResult result) {
                // The list goes into Cache, where other code reads it; nothing on this page is
                // updated.
                Cache.addHospitalList(result.getDataList());
            }

            @Override
            public void onRequestFailure(HospitalListResult result) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // updateNews runs before subscribing, so news that is already cached appears right away
        // and later arrivals come through onDataChanged.
        updateNews();
        DataChangeNotification.getInstance().addObserver(IssueKey.GET_NEWS_SUCCESS, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removing the observer here pairs with the add in onAttachedToWindow, so news updates
        // reach this page only while it is attached.
        DataChangeNotification.getInstance().removeObserver(this);
    }

    /**
     * Shows the loading state, then after 1000 ms fills mResult with a fixed list of seven types,
     * ids 1 to 7, and switches to success; no request is made.
     */
    private void requestOrderType() {
        mStateView.setState(StateView.State.LOADING);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mResult = new OrderTypeListResult();
                List<OrderType> orderTypes = new ArrayList<OrderType>();
                OrderType orderType = new OrderType();
                orderType.setId(1);
                orderType.setName("常规试剂");
                orderTypes.add(orderType);

                orderType = new OrderType();
                orderType.setId(2);
                orderType.setName("条码试剂");
                orderTypes.add(orderType);

                orderType = new OrderType();
                orderType.setId(3);
                orderType.setName("进口仪器试剂");
                orderTypes.add(orderType);

                orderType = new OrderType();
                orderType.setId(4);
                orderType.setName("T-SPOT");
                orderTypes.add(orderType);

                orderType = new OrderType();
                orderType.setId(5);
                orderType.setName("仪器");
                orderTypes.add(orderType);

                orderType = new OrderType();
                orderType.setId(6);
                orderType.setName("MYCare");
                orderTypes.add(orderType);

                orderType = new OrderType();
                orderType.setId(7);
                orderType.setName("其他");
                orderTypes.add(orderType);
                mResult.setDataList(orderTypes);

                mStateView.setState(StateView.State.SUCCESS);
            }
        }, 1000);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onDataChanged(IssueKey key, Object o) {
        // Other keys are ignored, so only news updates refresh the text.
        if(IssueKey.GET_NEWS_SUCCESS.equals(key)) {
            updateNews();
        }
    }

    /**
     * Leaves the text unchanged when Cache has no list; otherwise each item adds its content, the
     * date label and date, and five spaces, so two items give "A 日期：d1     B 日期：d2     ".
     */
    private void updateNews() {
        List<News> newsList = Cache.getNewsList();
        if(newsList != null) {
            StringBuilder builder = new StringBuilder("");
            for(News news : newsList) {
                builder.append(news.getContent() + " " + "日期：" + news.getDate() + "     ");
            }

            mNewsTextView.setText(builder.toString());
        }
    }
}
