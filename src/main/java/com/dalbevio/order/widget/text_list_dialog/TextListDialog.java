/*
 * Inflates a list view from its own layout into the dialog's content container and feeds it
 * through a nested controller that holds the row texts, an optional text colour and the adapter.
 * Callers fetch the controller after construction to set rows and colour; each setter makes the
 * adapter rebind its rows. Row taps go from the controller's click handler to the listener given
 * to the constructor.
 */
package com.dalbevio.order.widget.text_list_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;

/**
 * Dialog with an optional title over a list of text rows. Tapping a row closes the dialog and
 * reports the row to the listener: its position, its text (also given as its key), its position
 * as id, and no value object (null), as the rows carry only text.
 */
public class TextListDialog<T> extends BaseDialog {

    private OnValueSelectListener<T> mListener;

    private TextView mTitleTextView;

    private ListControler mListControler;

    public TextListDialog(Context context, OnValueSelectListener<T> listener) {
        super(context, R.layout.layout_text_dialog);
        mListener = listener;
        mTitleTextView = (TextView) findViewById(R.id.id_title);
        // The content view must be a ViewGroup, as the controller adds its list view to it while
        // it is built.
        mListControler = new ListControler((ViewGroup) findViewById(R.id.id_content));
    }

    public void setTitleRes(int resId) {
        mTitleTextView.setText(resId);
    }

    public void setTitleVisibility(int visibility) {
        mTitleTextView.setVisibility(visibility);
    }

    public ListControler getListControler() {
        return mListControler;
    }

    /**
     * Fills and styles the list of rows.
     */
    public class ListControler {

        /**
         * Starts empty so getCount is 0 before setShowData; the given array is kept as is, not
         * copied, and must not be null, since getCount reads its length.
         */
        private String[] mShowData = new String[0];

        /** Null keeps the row layout's own colour. */
        private Integer mTextColor;

        private BaseAdapter mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mShowData.length;
            }

            @Override
            public String getItem(int position) {
                return mShowData[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast needs the row layout's root to be a TextView; inflating with the parent
                // but not attaching it lets the ListView add the row itself.
                TextView textView = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text_list_item, parent, false));
                textView.setText(mShowData[position]);
                // Once a colour is set it is never cleared, so recycled rows keep showing it.
                if (mTextColor != null) {
                    textView.setTextColor(mTextColor);
                }
                return textView;
            }
        };

        private ListControler(ViewGroup container) {
            ListView listView = (ListView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.layout_text_items, container, false);
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is already dismissed when the listener runs, and the listener
                    // must not be null.
                    dismiss();
                    String text = mShowData[position];
                    // id equals position because getItemId returns it: tapping the third row of
                    // {"A","B","C"} reports position 2, "C" as text and key, and id 2.
                    mListener.onValueSelected(TextListDialog.this, null, position, text, text, id, null);
                }
            });
            container.addView(listView);
        }

        public void setTextColor(int color) {
            mTextColor = color;
            mAdapter.notifyDataSetChanged();
        }

        public void setShowData(String[] showData) {
            mShowData = showData;
            mAdapter.notifyDataSetChanged();
        }
    }
}
