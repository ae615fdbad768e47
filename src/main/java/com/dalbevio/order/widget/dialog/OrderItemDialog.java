/*
 * Shows a full-window dialog listing one order line's packaging, code, name, help code, model,
 * quantity and, in some cases, hospital. Two constructors fill the same layout from different
 * sources. One takes an existing order's OrderDetails together with its Order. The other takes an
 * OrderProductItem from the order being entered. The hospital row is decided by the order's type
 * name in the first case and by whether the item has a hospital name in the second. The close
 * image dismisses the dialog in both cases.
 */
package com.dalbevio.order.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.data.Order;
import com.dalbevio.order.cloudapi.data.OrderDetails;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;
import com.dalbevio.order.sdk.lib.util.StringUtils;

/**
 * 用户查看提交订单中的产品信息的对话框。
 * <p/>
 * 使用方法：OrderItemDialog orderItemDialog = new OrderItemDialog(mContext, data);
 * orderItemDialog.show();
 */
public class OrderItemDialog extends BaseDialog {

    private TextView mTitleTextView;

    private TextView mWrapperTextView;

    private TextView mCodeTextView;

    private TextView mNameTextView;

    private TextView mABTextView;

    private TextView mFormatTextView;

    private TextView mCountTextView;

    private TextView mHospitalTextView;

    /**
     * Builds the dialog from a detail line of an existing order. The order is read only for its
     * type name, and both arguments are dereferenced directly, so neither may be null.
     */
    public OrderItemDialog(Context context, Order order, OrderDetails details) {
        // The findViewById calls below depend on this call having given the dialog its layout, so
        // they must stay after it.
        super(context, R.layout.dialog_order_details, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        mTitleTextView = (TextView) findViewById(R.id.txt_order_details_title);
        // The title and the name row both show getItemName, so the name appears twice.
        mTitleTextView.setText(details.getItemName());
        mWrapperTextView = (TextView) findViewById(R.id.txt_order_details_wrapper);
        // Each row is built by string concatenation, so a null getter value shows as the label
        // followed by "null".
        mWrapperTextView.setText("包装：" + details.getUnitName());
        mCodeTextView = (TextView) findViewById(R.id.txt_order_details_code);
        mCodeTextView.setText("编码：" + details.getItemNo());
        mNameTextView = (TextView) findViewById(R.id.txt_order_details_name);
        mNameTextView.setText("名称：" + details.getItemName());
        mABTextView = (TextView) findViewById(R.id.txt_order_details_ab);
        mABTextView.setText("缩写：" + details.getHelpCode());
        mFormatTextView = (TextView) findViewById(R.id.txt_order_details_format);
        mFormatTextView.setText("规格：" + details.getModel());
        mCountTextView = (TextView) findViewById(R.id.txt_order_details_count);
        // The quantity goes through Java string conversion, so it is shown in its default string
        // form with no formatting.
        mCountTextView.setText("数量：" + details.getQty());
        mHospitalTextView = (TextView) findViewById(R.id.txt_order_details_hospital);
        // Visibility depends only on the order's type name, not on whether this detail carries a
        // hospital name.
        if (OrderInfo.showHospital(order.getOrderTypeName())) {
            mHospitalTextView.setVisibility(View.VISIBLE);
            mHospitalTextView.setText("医院：" + details.getHospitalName());
        } else {
            // GONE rather than INVISIBLE removes the row from the layout, so no blank gap is left.
            mHospitalTextView.setVisibility(View.GONE);
        }

        // Closing only dismisses the dialog and reports nothing back to the caller.
        findViewById(R.id.img_close_order_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Builds the dialog from a product line of the order being entered, reading the same labelled
     * rows from the item's getters.
     */
    public OrderItemDialog(Context context, OrderProductItem item) {
        super(context, R.layout.dialog_order_details, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mTitleTextView = (TextView) findViewById(R.id.txt_order_details_title);
        mTitleTextView.setText(item.getProductName());
        mWrapperTextView = (TextView) findViewById(R.id.txt_order_details_wrapper);
        mWrapperTextView.setText("包装：" + item.getUnitName());
        mCodeTextView = (TextView) findViewById(R.id.txt_order_details_code);
        mCodeTextView.setText("编码：" + item.getItemNo());
        mNameTextView = (TextView) findViewById(R.id.txt_order_details_name);
        mNameTextView.setText("名称：" + item.getProductName());
        mABTextView = (TextView) findViewById(R.id.txt_order_details_ab);
        mABTextView.setText("缩写：" + item.getHelpCode());
        mFormatTextView = (TextView) findViewById(R.id.txt_order_details_format);
        mFormatTextView.setText("规格：" + item.getModel());
        mCountTextView = (TextView) findViewById(R.id.txt_order_details_count);
        // The count comes from getCount here, where the other constructor uses getQty.
        mCountTextView.setText("数量：" + item.getCount());
        mHospitalTextView = (TextView) findViewById(R.id.txt_order_details_hospital);
        // The hospital row appears only when StringUtils.isEmpty reports the item's hospital name
        // as non-empty.
        if (StringUtils.isEmpty(item.getHospitalName())) {
            mHospitalTextView.setVisibility(View.GONE);
        } else {
            mHospitalTextView.setVisibility(View.VISIBLE);
            mHospitalTextView.setText("医院：" + item.getHospitalName());
        }

        findViewById(R.id.img_close_order_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
