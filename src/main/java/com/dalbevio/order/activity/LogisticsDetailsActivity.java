/*
 * Shows the tracking numbers of one Logistics record as a list and opens a browser page for the
 * number tapped. onCreate reads the serialized Logistics from the launching intent, splits its
 * comma-separated order number into mOrderList, and then binds mAdapter to the list view. The
 * adapter reads both fields on every row, so they must be set before setAdapter is called.
 */
package com.dalbevio.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.base.BaseSlideClosableActivity;
import com.dalbevio.order.cloudapi.data.Logistics;
import com.dalbevio.order.sdk.lib.util.StringUtils;

public class LogisticsDetailsActivity extends BaseSlideClosableActivity {
	
	/**
	 * Intent extra key under which callers must put a Serializable Logistics; onCreate casts it
	 * and calls it with no null check.
	 */
	public static final String LOGISTICS = "logistics";	
	private ListView mListView;
	private Logistics mLogistics;
	/**
	 * Tracking numbers split from the Logistics order number; stays null when that string is
	 * empty, which getCount turns into zero rows.
	 */
	private String[] mOrderList;
	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mOrderList != null ? mOrderList.length : 0;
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
				convertView = View.inflate(LogisticsDetailsActivity.this,
						R.layout.list_item_logistics_details, null);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Every row shows the same carrier type from mLogistics but its own tracking number;
			// for example "A1,B2" gives two rows with the same type.
			final String orderNo = mOrderList[position];
			holder.mType.setText(mLogistics.getWlType());
			holder.mOrderNo.setText(orderNo);
			// Only the last row shows its bottom divider; with 3 rows, position 2 is visible while
			// 0 and 1 are invisible but keep their space.
			holder.mFooterDivider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.INVISIBLE);

			// The listener is set again on every bind because convertView is recycled and must
			// capture this row's orderNo.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LogisticsDetailsActivity.this, BrowserActivity.class);
	            	intent.putExtra("title", "物流信息(" + orderNo + ")");
	            	// The query joins the carrier type and the tracking number, and
	            	// BrowserActivity receives it as "url" together with a "title" extra.
	            	intent.putExtra("url", "http://m.kuaidi100.com/index_all.html?type="+mLogistics.getWlType()+"&postid=" + orderNo);
	            	startActivity(intent);
				}
			});

			return convertView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mLogistics = (Logistics)getIntent().getSerializableExtra(LOGISTICS);
		String orderNo = mLogistics.getOrderNo();
		if (!StringUtils.isEmpty(orderNo)) {
			// String.split drops trailing empty strings, so "A1,B2," gives two entries, while
			// "A1,,B2" keeps an empty middle row.
			mOrderList = orderNo.split(",");
		}
		setContentView(R.layout.activity_logistics_details);
		
		mListView = (ListView) findViewById(R.id.list_view_logistics_details);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Holds the three row views, found once when the row is inflated, so later binds skip
	 * findViewById.
	 */
	private class ViewHolder {
		private TextView mType;
		private TextView mOrderNo;
		private View mFooterDivider;
		
		public ViewHolder(View convertView) {
			mType = (TextView) convertView.findViewById(R.id.txt_item_logistics_details_type);
			mOrderNo = (TextView) convertView.findViewById(R.id.txt_item_logistics_details_order);
			mFooterDivider = convertView.findViewById(R.id.view_bottom_divider);
		}
	}

}
