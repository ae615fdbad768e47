/*
 * Shows a paged list of the logged-in customer's orders, filtered by the text in mEditText and the
 * status chosen in mSpinner. Each edit, status selection and pull-to-refresh calls
 * requestOrderList(true), which fetches page 1 and replaces the list. The list view's load-more
 * callback calls requestOrderList(false), which fetches the next page of ten and merges it in. The
 * list view reads mIsAllDataLoaded, set from the size of the last reply, through isAllDataLoaded.
 * Tapping a row passes its order to the OnPageChangeListener, which gets the receipt page or the
 * details page depending on the status.
 */
package com.dalbevio.order.widget.main.query;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.LoginActivity;
import com.dalbevio.order.activity.SettingsActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.config.OrderStatus;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.cloudapi.result.OrderListResult;
import com.dalbevio.order.fragment.QueryOrderFragment;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.helper.Updatable;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.widget.StandardSpinner;
import com.dalbevio.order.widget.main.TitleBar;
import com.dalbevio.order.widget.refresh.ZrcListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListPage extends LinearLayout implements ZrcListView.OnRefreshStartListener, ZrcListView.OnLoadMoreStartListener, ZrcListView.OnAllDataLoadedProvider, Updatable {
	private EditText mEditText;
	private StandardSpinner<OrderStatus> mSpinner;
	private ZrcListView mListView;
	/**
	 * Orders in the order they were loaded; the size of this list decides which page load-more
	 * asks for next.
	 */
	private List<Order> mOrderList = new ArrayList<Order>();
	/**
	 * Set true when a reply holds fewer than ten orders; the list view reads it through
	 * isAllDataLoaded.
	 */
	private boolean mIsAllDataLoaded = false;
	private OnPageChangeListener mListener;
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each finished edit sends its own page-1 request; typing three characters sends
			// three, and the check in onRequestSuccess drops replies whose key is already out of
			// date.
			requestOrderList(true);
		}
	};

	public OrderListPage(Context context) {
		super(context);
		init(context);
	}

	public OrderListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.page_order_list, this);
		// 标头
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("订单列表");
		titleBar.getLeftImageView().setVisibility(View.INVISIBLE);
		titleBar.getRightImageView().setImageResource(R.drawable.settings);
		titleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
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
		// 内容
		mEditText = (EditText) findViewById(R.id.et_query_order);
		mEditText.addTextChangedListener(mTextWatcher);
		mSpinner = (StandardSpinner<OrderStatus>) findViewById(R.id.spinner_order_status);
		mSpinner.setup(OrderStatus.getNames(), OrderStatus.values());
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Changing the status filter restarts from page 1, just as an edit does.
				requestOrderList(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mListView = (ZrcListView) findViewById(R.id.refresh_load_list_view);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshStartListener(this);
		mListView.setOnLoadMoreStartListener(this);
		// Passes this page as the provider, so the list view can ask isAllDataLoaded whether to
		// offer more.
		mListView.enableLoadMore(this);
	}

	private void requestOrderList(final boolean isRefresh) {
		// Key and status are captured at call time, so the success callback can compare them with
		// the current inputs.
		final String key = mEditText.getText().toString();
		final OrderStatus status = mSpinner.getSelectedItem();
		// Without a login, no request is sent, but the list view is still told the refresh or load
		// has finished, so its indicator stops.
		if (UserUtils.checkLogin()) {
			// 每页10条
			int page = isRefresh ? 1 : mOrderList.size() / 10 + 1;
			UserSystemAPI.getOrderLists(UserUtils.getUserInfo().getCustId(), key, status, page).execute(new RequestCallback<OrderListResult>() {
				@Override
				public void onRequestSuccess(OrderListResult result) {
					// A reply for a key or status changed since is dropped; the newer request fills the list.
					if (isRefresh && (!key.equals(mEditText.getText().toString()) || status != mSpinner.getSelectedItem()))
						return;
					if (isRefresh)
						mOrderList.clear();
					else
						mOrderList.removeAll(result.getDataList());
					// A reply of 7 orders sets the flag true, and a reply of exactly 10 leaves it
					// false, so one more load-more request follows.
					mIsAllDataLoaded = result.getDataList().size() < 10;
					mOrderList.addAll(result.getDataList());
					mAdapter.notifyDataSetChanged();
					if (isRefresh)
						mListView.setRefreshSuccess();
					else
						mListView.setLoadMoreSuccess();
				}
				@Override
				public void onRequestFailure(OrderListResult result) {
					// A failure leaves the list and the flag unchanged and only ends the refresh
					// or load-more indicator.
					if (isRefresh)
						mListView.setRefreshSuccess();
					else
						mListView.setLoadMoreSuccess();
				}
			});
		} else {
			if (isRefresh)
				mListView.setRefreshSuccess();
			else
				mListView.setLoadMoreSuccess();
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void onLoadMoreStart() {
		requestOrderList(false);
	}

	@Override
	public void onRefreshStart() {
		requestOrderList(true);
	}

	@Override
	public void update() {
		// Empties the rows and resets the list view's init flag before asking it to refresh.
		mOrderList.clear();
		mListView.setIsInit(false);
		mAdapter.notifyDataSetChanged();
		mListView.refresh();
	}

	@Override
	public boolean isAllDataLoaded() {
		return mIsAllDataLoaded;
	}

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mOrderList != null ? mOrderList.size() : 0;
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
				convertView = View.inflate(getContext(), R.layout.list_item_order, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final Order order = mOrderList.get(position);
			holder.mOrderStatusTextView.setText(order.getStatus());
			holder.mOrderNoTextView.setText(order.getOrderNo());
			// A resource id of 0 draws no icon, so only orders with a non-empty imgUrl show the
			// attachment mark.
			holder.mOrderNoTextView.setCompoundDrawablesWithIntrinsicBounds(StringUtils.isEmpty(order.getImgUrl()) ? 0 : R.drawable.icon_attachment, 0, 0, 0);
			holder.mFooterDivider.setVisibility(position == getCount() - 1 ? VISIBLE : INVISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Orders whose status equals the receipt-confirm name open the
						// confirm-receipt page; every other status opens the details page.
						if (order.getStatus().equals(OrderStatus.RECEIVE_CONFIRM.getName()))
							mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_CONFIRM_RECEIVE, order);
						else
							mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_DETAILS, order);
					}
				}
			});
			return convertView;
		}
	};

	/**
	 * Cached as the row's tag when the row is first inflated, so recycled rows skip the
	 * findViewById lookups.
	 */
	private class ViewHolder {
		private TextView mOrderNoTextView;
		private TextView mOrderStatusTextView;
		private View mFooterDivider;

		public ViewHolder(View convertView) {
			mOrderNoTextView = (TextView) convertView.findViewById(R.id.txt_item_order_no);
			mOrderStatusTextView = (TextView) convertView.findViewById(R.id.txt_item_order_status);
			mFooterDivider = convertView.findViewById(R.id.view_divider_browser_product);
		}
	}
}
