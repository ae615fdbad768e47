/*
 * Shows a grid of locally stored photo paths followed by an add cell, and lets the user add or
 * delete photos. A caller wires in a TakePhotoAttacher, whose dialog the add cell opens, and
 * passes each captured file to onAccuseTakePhotoSuccess. The path list is the state shared with
 * the adapter, and each change to it is followed by notifyDataSetChanged. Long-pressing a photo
 * opens a one-entry list dialog whose selection deletes the file from disk and then from the list.
 */
package com.dalbevio.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.sdk.lib.util.BitmapUtils;
import com.dalbevio.order.sdk.lib.util.FileUtils;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.utils.TakePhotoAttacher;
import com.dalbevio.order.widget.text_list_dialog.OnValueSelectListener;
import com.dalbevio.order.widget.text_list_dialog.TextListDialog;

import java.util.ArrayList;
import java.util.List;

public class UploadPhotoGridView extends GridView {
	/**
	 * Caps the total number of cells, the add cell included, and not only the columns; see
	 * getCount.
	 */
	private int mMaxColumn = 3;
	private List<String> mPhotoPathList = new ArrayList<String>();
	private String[] mOptions = new String[] { "删除" };
	private String mAddPhotoHint;
	private TakePhotoAttacher mTakePhotoAttacher;

	public UploadPhotoGridView(Context context) {
		super(context);
		init(context);
	}

	public UploadPhotoGridView(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	private void init(Context context) {
		setAdapter(mAdapter);
	}

	public void setMaxColumn(int column) {
		this.mMaxColumn = column;
	}

	public void setAddPhotoHint(String hintStr) {
		this.mAddPhotoHint = hintStr;
	}

	/**
	 * Returns the field itself, so changes made by a caller skip the adapter refresh.
	 */
	public List<String> getPhotoPathList() {
		return mPhotoPathList;
	}

	public void setTakePhotoAttacher(TakePhotoAttacher takePhotoAttacher) {
		this.mTakePhotoAttacher = takePhotoAttacher;
	}

	public void onAccuseTakePhotoSuccess(String path) {
		mPhotoPathList.add(path);
		mAdapter.notifyDataSetChanged();
	}

	public void clear() {
		mPhotoPathList.clear();
		mAdapter.notifyDataSetChanged();
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid measure all its rows instead of scrolling, so
        // it can sit inside a scrolling parent; the shift by two keeps the value within the size
        // bits of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
    }

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// Adds one cell for adding a photo and caps the total at mMaxColumn: with a cap of 3,
			// two photos give 3 cells (photo, photo, add), while three or more photos give 3 photo
			// cells and no add cell.
			return Math.min(mPhotoPathList.size() + 1, mMaxColumn);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			// Positions past the last path index are the add cell; with an empty list, position 0
			// is the add cell.
			if (position > mPhotoPathList.size() - 1) {
				// 新增加条目
				view = View.inflate(getContext(), R.layout.add_photo_item,
						null);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (mTakePhotoAttacher != null) {
							mTakePhotoAttacher.showDialog();
						}
					}
				});

				if (!StringUtils.isEmpty(mAddPhotoHint)) {
					TextView txtTips = (TextView) view
							.findViewById(R.id.txt_upload_item_hint);
					txtTips.setText(mAddPhotoHint);
				}
			} else {
				// 显示图片
				view = View.inflate(getContext(), R.layout.selected_photo_item,
						null);
				ImageView img = (ImageView) view;
				// Decodes a bitmap requested at 320x240 on every bind, since a new view is
				// inflated each time and convertView is not reused.
				Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(
						mPhotoPathList.get(position), 320, 240);
				img.setImageBitmap(bitmap);
				view.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						showOptionDialog(position);
						return false;
					}
				});
			}

			return view;
		}
	};

	private void showOptionDialog(final int pos) {
		TextListDialog<Object> dialog = new TextListDialog<Object>(getContext(),
				new OnValueSelectListener<Object>() {
					@Override
				public void onValueSelected(Dialog dialog,
						PopupWindow popupWindow, int position, String showValue,
						String key, long id, Object value) {
					// Index 0 is the only entry in mOptions.
					if (position == 0) {
						delPhoto(pos);
					}
				}
				
			});
		dialog.setTitleVisibility(View.GONE);
		dialog.getListControler().setTextColor(
				getResources().getColor(R.color.standard_txt_thin_gray));
		dialog.getListControler().setShowData(mOptions);
		dialog.show();

	}

	private void delPhoto(int position) {
		// The list entry is removed only after the file is deleted, so a failed delete keeps the
		// photo on screen and shows an error toast.
		if (position < mPhotoPathList.size()
				&& FileUtils.delete(mPhotoPathList.get(position))) {
			this.mPhotoPathList.remove(position);
			this.mAdapter.notifyDataSetChanged();
		} else {
			PromptUtils.showToast("删除图片失败，请重试!");
		}
	}
}
