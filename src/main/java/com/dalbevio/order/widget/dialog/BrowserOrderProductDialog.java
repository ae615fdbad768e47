/*
 * Shows an OrderItem read-only, with its details and a count. When the order type shows hospitals,
 * the spinner lists the hospital ids in the item's count map, and selecting one displays that
 * hospital's count. Otherwise the spinner is hidden and the item's total count is shown. The close
 * button is the only action.
 */
package com.dalbevio.order.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.data.Hospital;
import com.dalbevio.order.cloudapi.data.OrderItem;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;
import com.dalbevio.order.widget.StandardSpinner;

import java.util.ArrayList;
import java.util.List;

public class BrowserOrderProductDialog extends BaseDialog {

    private OrderItem mOrderItem;

    private TextView mTitleTextView;
    private TextView mWrapperTextView;
    private TextView mCodeTextView;
    private TextView mNameTextView;
    private TextView mABTextView;
    private TextView mFormatTextView;
    private StandardSpinner<Integer> mHospitalSpinner;
    private TextView mCountTextView;

    public BrowserOrderProductDialog(Context context, OrderItem orderItem) {
        super(context, R.layout.dialog_browser_order_product);

        mOrderItem = orderItem;

        mTitleTextView = (TextView) findViewById(R.id.txt_add_product_title);
        mTitleTextView.setText(mOrderItem.getName());

        mWrapperTextView = (TextView) findViewById(R.id.txt_add_product_wrapper);
        mWrapperTextView.setText("包装：" + mOrderItem.getWrapper());

        mCodeTextView = (TextView) findViewById(R.id.txt_add_product_code);
        mCodeTextView.setText("编码：" + mOrderItem.getCode());

        mNameTextView = (TextView) findViewById(R.id.txt_add_product_name);
        mNameTextView.setText("名称：" + mOrderItem.getName());

        mABTextView = (TextView) findViewById(R.id.txt_add_product_ab);
        mABTextView.setText("缩写：" + mOrderItem.getAb());

        mFormatTextView = (TextView) findViewById(R.id.txt_add_product_format);
        mFormatTextView.setText("规格：" + mOrderItem.getFormat());

        mCountTextView = (TextView) findViewById(R.id.txt_browser_order_product_count);

        mHospitalSpinner = (StandardSpinner<Integer>) findViewById(R.id.spinner_add_product_hospital_list);
        if(OrderInfo.showHospital(OrderInfo.getInstance().getOrderType())) {
            mHospitalSpinner.setVisibility(View.VISIBLE);
            // The listener is attached before setupSpinner, so it is in place for any selection
            // the setup causes. The count text is only filled from this listener in this branch.
            mHospitalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int hospitalId = mHospitalSpinner.getSelectedItem();
                    // A hospital id missing from the count map shows as 0.
                    Integer count = mOrderItem.getCountMap().get(hospitalId);
                    mCountTextView.setText("数量：" + (count == null ? 0 : count));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            setupSpinner();
        } else {
            mHospitalSpinner.setVisibility(View.GONE);
            mCountTextView.setText("数量：" + mOrderItem.getTotalCount());
        }

        findViewById(R.id.img_close_add_product).setOnClickListener(mClickListener);

    }

    private void setupSpinner() {
        // The spinner values are hospital ids in key-set order. Each label is the name of the
        // cached hospital with the same id, or the id itself when no cached hospital has it.
        List<Integer> hospitalIds = new ArrayList<>(mOrderItem.getCountMap().keySet());
        List<Hospital> hospitalList = Cache.getHospitalList();
        // With no ids or no cached hospital list the spinner is not set up, and the count text
        // stays unset.
        if(!hospitalIds.isEmpty() && hospitalList != null) {
            List<String> textList = new ArrayList<>();
            for(int i = 0; i<hospitalIds.size(); i++) {
                for(int j = 0; j<hospitalList.size(); j++) {
                    if(hospitalList.get(j).getId() == hospitalIds.get(i))
                        textList.add(hospitalList.get(j).getName());
                }
                // If the inner loop added no name for id i, the list still has i entries, so the
                // id itself becomes the label. For ids [3, 7] with only hospital 3 ("A") cached,
                // the labels are "A" and "7".
                if(textList.size() == i)
                    textList.add(String.valueOf(hospitalIds.get(i)));
            }
            mHospitalSpinner.setup(textList, hospitalIds);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.img_close_add_product) {
                BrowserOrderProductDialog.this.dismiss();
            }
        }
    };

}
