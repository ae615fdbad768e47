/*
 * Middle step of order entry: it lists the product lines held in the shared OrderInfo, lets the
 * user edit each one through a dialog, and moves back to order browsing or on to order creation
 * through the page-change listener. The adapter reads OrderInfo directly on every call, so each
 * change to that list needs notifyDataSetChanged. That happens after every edit dialog closes and
 * whenever update() is called.
 */
package com.dalbevio.order.widget.main.add;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.fragment.AddOrderFragment;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.widget.dialog.EditProductDialog;
import com.dalbevio.order.widget.main.TitleBar;

/**
 * 产品编辑页面
 */
public class EditProductPage extends LinearLayout{
	/**
	 * May be null, so both title bar buttons check it before switching pages.
	 */
	private OnPageChangeListener mListener;
	private ListView mListView;
	
	/**
	 * The adapter has no list of its own; it reads OrderInfo's product list on each call, so the
	 * count and the rows come from the same source.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return OrderInfo.getInstance().getProductItemList().size();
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
			// The holder is attached only when a new view is inflated; recycled views already
			// carry it as their tag.
			if(convertView == null) {
				convertView = View.inflate(getContext(),R.layout.list_item_edit_order, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			final OrderProductItem item = OrderInfo.getInstance().getProductItemList().get(position);
			ViewHolder holder = (ViewHolder)convertView.getTag();
			holder.mProductNameTextView.setText(item.getProductName());
			holder.mProductJXTextView.setText(item.getJixing());
			// Appending an empty string turns the count into text.
			holder.mProductCountTextView.setText(item.getCount()+"");

			// Only the final row shows its divider, for example position 4 of five items; the
			// others stay INVISIBLE so the row height does not change.
			holder.mFooterDivider.setVisibility((position== getCount()-1)?View.VISIBLE:View.INVISIBLE);

			return convertView;
		}
	};

	public EditProductPage(Context context) {
		super(context);
		init(context);
	}
	
	public EditProductPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		setOrientation(VERTICAL);
		View.inflate(context,R.layout.page_edit_product,this);
		TitleBar titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setTitle("订单录入-产品编辑");
		titleBar.getLeftImageView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onPageChanged(AddOrderFragment.PAGE_BROWSER_ORDER);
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
				if(mListener!= null){
					mListener.onPageChanged(AddOrderFragment.PAGE_CREATE_ORDER);
				}
			}
		});
		mListView = (ListView) findViewById(R.id.list_view);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog gets the item object taken from OrderInfo's list at this position, so
				// its edits act on that shared item.
				EditProductDialog dialog = new EditProductDialog(getContext(), OrderInfo.getInstance().getProductItemList().get(position));
				dialog.show();
				// Registered after show(); the listener still fires when the dialog is dismissed,
				// and the redraw then shows the edited values.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * Redraws the rows from OrderInfo's current product list.
	 */
	public void update() {
		mAdapter.notifyDataSetChanged();

        OrderInfo.getInstance().getSpecialRequest();
	}
	
	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		mListener = onPageChangeListener;
	}

	/**
	 * Caches the row's child views, found once per inflated view.
	 */
	private class ViewHolder{
		private TextView mProductNameTextView;
		private TextView mProductJXTextView;
		private TextView mProductCountTextView;
		private final View mFooterDivider;

		public ViewHolder(View root){
			mProductJXTextView = (TextView) root.findViewById(R.id.txt_edit_product_jixing);
			mProductNameTextView = (TextView) root.findViewById(R.id.txt_edit_product_name);
			mProductCountTextView = (TextView) root.findViewById(R.id.txt_edit_product_count);
			mFooterDivider = root.findViewById(R.id.view_divider_edit_product);
		}
	}
}
