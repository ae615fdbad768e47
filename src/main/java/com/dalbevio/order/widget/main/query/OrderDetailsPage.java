/*
 * Shows one order's details on a reusable vertical page. update(Order) fills the header text from
 * the order and from the stored user info, resets and reloads up to three attachment images, and
 * calls requestOrderDetails. That request moves the StateView between loading, success and failed,
 * and refills the line-item list that mAdapter reads. A confirm dialog guards the cancel call, and
 * the cancel button is shown only for orders in the unchecked status. Every move back to the order
 * list goes through the OnPageChangeListener, checked for null first, and update must run before
 * cancel or the item dialogs, since they read mOrder.
 */
package com.dalbevio.order.widget.main.query;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.GalleryActivity;
import com.dalbevio.order.activity.LoginActivity;
import com.dalbevio.order.activity.SettingsActivity;
import com.dalbevio.order.cloudapi.APIConfig;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.config.OrderStatus;
import com.dalbevio.order.cloudapi.data.LocalOrder;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.cloudapi.data.OrderDetails;
import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.cloudapi.result.OrderDetailsListResult;
import com.dalbevio.order.fragment.QueryOrderFragment;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.utils.ImageUtils;
import com.dalbevio.order.widget.CompatibleListView;
import com.dalbevio.order.widget.StateView;
import com.dalbevio.order.widget.dialog.BrowserOrderProductDialog;
import com.dalbevio.order.widget.dialog.OrderItemDialog;
import com.dalbevio.order.widget.main.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsPage extends LinearLayout {
	/**
	 * Order shown by the last update call; null until then, which is why the retry listener checks
	 * it before refetching.
	 */
	private Order mOrder;
	private ScrollView mScrollView;
	private Button mCancelButton;
	private TextView mStatusTextView;
	private TextView mDeniedReasonTextView;
	private TextView mIdTextView;
	private TextView mTypeTextView;
	private TextView mTimeTextView;
	private TextView receiverTextView;
	private TextView noteTextView;
	private TextView mCompanyNameTextView;
	private TextView mPhoneTextView;
	private TextView mAddressTextView;
	private ImageView mPicImageView1;
	private ImageView mPicImageView2;
	private ImageView mPicImageView3;
	private CompatibleListView mListView;
	private StateView mStateView;
	private OnPageChangeListener mListener;
	/// 数据
	private List<OrderDetails> mOrderDetailsItemList = new ArrayList<OrderDetails>();
	/**
	 * Shared handler that branches on the clicked view's id; in init only mCancelButton is given
	 * it.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Confirming receipt here makes no API call; the positive button only asks the
			// listener to show the order list page, without passing an order.
			case R.id.et_receiver_mark:
				StandardDialog dialog = new StandardDialog(getContext());
				dialog.setContentText("确认收货吗？");
				dialog.setPositiveButtonText("确定收货");
				dialog.setNegativeButtonText("取消");
				dialog.setPositiveButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) 
							mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_LIST);
					}
				});
				dialog.show();
				break;
			case R.id.btn_cancel_order:
				StandardDialog cancelDialog = new StandardDialog(getContext());
				cancelDialog.setContentText("确定要取消订单吗？");
				cancelDialog.setPositiveButtonText("取消订单");
				cancelDialog.setNegativeButtonText("忽略");
				cancelDialog.setPositiveButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads mOrder when the dialog button is pressed, so update must have set
						// it by then; the order number identifies the order to cancel.
						UserSystemAPI.cancelOrder(mOrder.getOrderNo()).execute(new RequestCallback<BaseResult>() {
							@Override
							public void onRequestSuccess(BaseResult result) {
								PromptUtils.showToast("订单取消成功");
								// On a successful cancel the listener is sent to page 0 with the
								// cancelled order, so the list loads again; on failure the page
								// stays and only the toast reports the error.
								if (mListener != null)
									mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_LIST, mOrder);
							}

							@Override
							public void onRequestFailure(BaseResult result) {
								PromptUtils.showToast("取消订单失败！" + result.getError());
							}
						});
					}
				});
				cancelDialog.show();
				break;
			}
		}
	};

	public OrderDetailsPage(Context context) {
		super(context);
		init(context);
	}

	public OrderDetailsPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Java runs field initializers, mAdapter included, before this body, so the adapter set below
	 * is already non-null even though its field is declared further down; inflate must come before
	 * every findViewById.
	 */
	private void init(final Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.page_order_details, this);
		// 标头
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("订单详情");
		// The back arrow returns to the list page without an order, unlike a successful cancel.
		titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onPageChanged(QueryOrderFragment.PAGE_ORDER_LIST);
			}
		});
		titleBar.getRightImageView().setImageResource(R.drawable.settings);
		titleBar.getRightImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings open only for a logged-in user; otherwise a toast is shown and the
				// login screen is opened instead.
				if (UserUtils.isAlreadyLogin()) {
					getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
				} else {
					PromptUtils.showToast("您还没有登录，请先登录");
					getContext().startActivity(new Intent(getContext(), LoginActivity.class));
				}
			}
		});
		// 内容
		mScrollView = (ScrollView) findViewById(R.id.scroll_view_order_details);
		mCancelButton = (Button) findViewById(R.id.btn_cancel_order);
		mCancelButton.setOnClickListener(mClickListener);
		mStatusTextView = (TextView) findViewById(R.id.txt_order_status_details);
		mDeniedReasonTextView = (TextView) findViewById(R.id.txt_order_denied_reason);
		mIdTextView = (TextView) findViewById(R.id.txt_order_id_details);
		mTypeTextView = (TextView) findViewById(R.id.txt_order_type_details);
		mTimeTextView = (TextView) findViewById(R.id.txt_order_time_details);
		receiverTextView = (TextView) findViewById(R.id.txt_order_details_receiver_info);
		noteTextView = (TextView) findViewById(R.id.txt_order_details_note);
		mCompanyNameTextView = (TextView) findViewById(R.id.txt_order_details_company_name);
		mPhoneTextView = (TextView) findViewById(R.id.txt_order_details_phone);
		mAddressTextView = (TextView) findViewById(R.id.txt_order_details_address);
		
		// Inflated with no parent, so the list is not placed by the page layout; it is handed to
		// the StateView as its success view, and the StateView shows it.
		mListView = (CompatibleListView) View.inflate(context, R.layout.compatible_list_view, null);
		// 设置数据
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens a dialog on the first item held by the LocalOrder singleton, whichever row
				// was tapped; when that singleton holds no items, nothing happens.
				if (LocalOrder.getInstance().getOrderItems().size() > 0) {
					BrowserOrderProductDialog dialog = new BrowserOrderProductDialog(getContext(), LocalOrder.getInstance().getOrderItems().get(0));
					dialog.show();
				}
			}
		});
		mStateView = (StateView) findViewById(R.id.state_view_order_details);
		mStateView.setSuccessView(mListView);
		mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
			@Override
			public void onRetryRequested() {
				if (mOrder != null)
					requestOrderDetails(mOrder.getOrderNo());
			}
		});
		
		mPicImageView1 = (ImageView) findViewById(R.id.img_order_pic_1);
		mPicImageView2 = (ImageView) findViewById(R.id.img_order_pic_2);
		mPicImageView3 = (ImageView) findViewById(R.id.img_order_pic_3);
	}

	/**
	 * The order and its status must be non-null, because equals is called on the status; if no
	 * user info is stored, the four receiver fields keep whatever text they held before.
	 */
	public void update(Order order) {
		mOrder = order;
		mIdTextView.setText("订单编号：" + order.getOrderNo());
		mTypeTextView.setText("订单类型：" + order.getOrderTypeName());
		UserInfo userInfo = UserUtils.getUserInfo();
		if (userInfo != null) {
			receiverTextView.setText("收件人：" + userInfo.getReceiver());
			mCompanyNameTextView.setText("单位名称：" + userInfo.getCustName());
			mPhoneTextView.setText("电话：" + userInfo.getPhone());
			mAddressTextView.setText("地址：" + userInfo.getAddress());
		}
		mTimeTextView.setText("日期：" + order.getDate());
		// Shown only when the status text equals the unchecked status name; for every other
		// status, the button is removed from the layout with GONE.
		mCancelButton.setVisibility(order.getStatus().equals(OrderStatus.UN_CHECK.getName()) ? View.VISIBLE : View.GONE);
		mStatusTextView.setText("订单状态：" + order.getStatus());
		noteTextView.setText(""+order.getNote());
		// Denied orders get a fixed reason line, and every other status hides it, so a reason
		// shown for an earlier order does not remain.
		if (order.getStatus().equals(OrderStatus.DENIED.getName())) {
			mDeniedReasonTextView.setText("原因：非法产品");
			mDeniedReasonTextView.setVisibility(View.VISIBLE);
		} else {
			mDeniedReasonTextView.setVisibility(View.GONE);
		}
		// The page is reused for one order after another, so each update returns the scroll
		// position to the top.
		mScrollView.scrollTo(0, 0);
		requestOrderDetails(order.getOrderNo());
		// 更新图片
		// The views keep nothing of the previous order.
		for (ImageView imageView : new ImageView[] { mPicImageView1, mPicImageView2, mPicImageView3 }) {
			imageView.setTag(null);
			imageView.setImageResource(R.drawable.transparent);
			imageView.setOnClickListener(null);
		}
		// imgUrl holds comma-separated paths, and each path is joined to the picture host; when
		// the string is empty, all three views stay transparent after the reset above.
		final String urls = order.getImgUrl();
		if (!StringUtils.isEmpty(urls)) {
			String[] urlArray = urls.split(",");
			for (int i = 0; i < urlArray.length; i++) {
				ImageView imageView;
				final int page = i;
				// Index 0 goes to the first view, 1 to the second, and every later index to the
				// third. With "a,b,c,d", the third view is requested for both c and d, and its
				// click listener ends with page index 3.
				if (i == 0)
					imageView = mPicImageView1;
				else if (i == 1)
					imageView = mPicImageView2;
				else
					imageView = mPicImageView3;
				ImageUtils.requestImage(imageView, APIConfig.getPicHost() + urlArray[i], Integer.MAX_VALUE, Integer.MAX_VALUE, R.drawable.transparent);
				// page is captured as a final copy of i. The gallery receives the whole URL string
				// plus that index, so it can open on the tapped picture.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), GalleryActivity.class);
						intent.putExtra("urls", urls);
						intent.putExtra("page_index", page);
						getContext().startActivity(intent);
					}
				});
			}
		}
	}
	
	/**
	 * 发起请求，获取订单详情列表
	 */
	private void requestOrderDetails(String orderNo) {
		// Loading is shown before the call. On success the StateView switches to the list, and on
		// failure to the failed state, from which the retry listener refetches.
		mStateView.setState(StateView.State.LOADING);
		UserSystemAPI.getOrderDetails(orderNo).execute(new RequestCallback<OrderDetailsListResult>() {
			@Override
			public void onRequestSuccess(OrderDetailsListResult result) {
				mStateView.setState(StateView.State.SUCCESS);
				// Clearing empties the old list before the field points at the reply's list;
				// notifyDataSetChanged then makes the adapter read the new reference.
				mOrderDetailsItemList.clear();
				mOrderDetailsItemList = result.getDataList();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onRequestFailure(OrderDetailsListResult result) {
				mStateView.setState(StateView.State.FAILED);
			}
		});
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * getItem and getItemId are not used for row data; getView takes each row straight from
	 * mOrderDetailsItemList.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mOrderDetailsItemList.size();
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
				convertView = View.inflate(getContext(), R.layout.list_item_order_details, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			// Kept final so the row's click listener can pass this line, together with mOrder, to
			// the item dialog.
			final OrderDetails details = mOrderDetailsItemList.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.mProductABTextView.setText(details.getHelpCode());
			holder.mProductNameTextView.setText(details.getItemName());
			holder.mProductCountTextView.setText("" + details.getQty());
			// Only the last row shows its divider; with three rows, positions 0 and 1 are
			// INVISIBLE, which keeps their space, and position 2 is VISIBLE.
			holder.mFooterDivider.setVisibility(position == getCount() - 1 ? VISIBLE : INVISIBLE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 OrderItemDialog dialog = new OrderItemDialog(getContext(), mOrder,
					 details);
					 dialog.show();
				}
			});
			return convertView;
		}
	};

	/**
	 * Stored as the row's tag when the row is first inflated, so recycled rows reuse these lookups
	 * instead of calling findViewById again.
	 */
	private class ViewHolder {
		private TextView mProductNameTextView;
		private TextView mProductABTextView;
		private TextView mProductCountTextView;
		private final View mFooterDivider;

		public ViewHolder(View convertView) {
			mProductNameTextView = (TextView) convertView.findViewById(R.id.txt_edit_product_name);
			mProductABTextView = (TextView) convertView.findViewById(R.id.txt_edit_product_ab);
			mProductCountTextView = (TextView) convertView.findViewById(R.id.txt_edit_product_count);
			mFooterDivider = convertView.findViewById(R.id.view_divider_edit_product);
		}
	}
}
