/*
 * Edits an existing OrderProductItem in place. The dialog preloads the item's count and preselects
 * its hospital in the spinner when the order type shows hospitals. Saving writes the chosen
 * hospital and count into that same item and dismisses the dialog. Deleting asks for confirmation
 * through a StandardDialog and then removes the item from OrderInfo's product list.
 */
package com.dalbevio.order.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.Hospital;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.result.HospitalListResult;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.widget.AddSubEditView;
import com.dalbevio.order.widget.StandardSpinner;

import java.util.ArrayList;
import java.util.List;

public class EditProductDialog extends BaseDialog {

    private OrderProductItem mOrderItem;

    private TextView mTitleTextView;
    private TextView mJXTextView;
    private TextView mWrapperTextView;
    private TextView mCodeTextView;
    private TextView mNameTextView;
    private TextView mABTextView;
    private TextView mFormatTextView;
    private StandardSpinner<Hospital> mHospitalSpinner;

    private AddSubEditView mAddSubEditView;

    public EditProductDialog(Context context, OrderProductItem orderItem) {
        super(context, R.layout.dialog_edit_product);

        mOrderItem = orderItem;

        mJXTextView = (TextView) findViewById(R.id.txt_add_product_jixing);
        mJXTextView.setText("剂型：" + mOrderItem.getJixing());

        mTitleTextView = (TextView) findViewById(R.id.txt_add_product_title);
        mTitleTextView.setText(mOrderItem.getProductName());

        mWrapperTextView = (TextView) findViewById(R.id.txt_add_product_wrapper);
        mWrapperTextView.setText("包装：" + mOrderItem.getUnitName());

        mCodeTextView = (TextView) findViewById(R.id.txt_add_product_code);
        mCodeTextView.setText("编码：" + mOrderItem.getItemNo());

        mNameTextView = (TextView) findViewById(R.id.txt_add_product_name);
        mNameTextView.setText("名称：" + mOrderItem.getProductName());

        mABTextView = (TextView) findViewById(R.id.txt_add_product_ab);
        mABTextView.setText("缩写：" + mOrderItem.getHelpCode());

        mFormatTextView = (TextView) findViewById(R.id.txt_add_product_format);
        mFormatTextView.setText("规格：" + mOrderItem.getModel());

        mHospitalSpinner = (StandardSpinner<Hospital>) findViewById(R.id.spinner_add_product_hospital_list);
        if(OrderInfo.showHospital(OrderInfo.getInstance().getOrderType())) {
            initHospitalSpinner();
            mHospitalSpinner.setVisibility(View.VISIBLE);
        } else {
            mHospitalSpinner.setVisibility(View.GONE);
        }

        mAddSubEditView = (AddSubEditView) findViewById(R.id.add_sub_edit_add_product);
        // The editor starts at the item's current count, so saving without changes keeps it.
        mAddSubEditView.setNum(orderItem.getCount());

        findViewById(R.id.img_close_add_product).setOnClickListener(mClickListener);
        findViewById(R.id.btn_edit_product).setOnClickListener(mClickListener);
        findViewById(R.id.btn_del_product).setOnClickListener(mClickListener);
    }

    /**
     * A cached list is used directly; only a null cache triggers the network request.
     */
    private void initHospitalSpinner() {
        List<Hospital> hospitalList = Cache.getHospitalList();
        if(hospitalList != null) {
            setupSpinner(hospitalList);
        } else {
            requestHospitalList();
        }
    }

    /**
     * On success the list is cached and the spinner filled. On failure the spinner stays empty,
     * and the save handler then refuses with a prompt.
     */
    private void requestHospitalList() {
        UserSystemAPI.getHospitalList(UserUtils.getUserInfo().getCustId(), OrderInfo.getInstance().getOrderType())
                .execute(new RequestCallback<HospitalListResult>() {
                    @Override
                    public void onRequestSuccess(HospitalListResult result) {
                        Cache.addHospitalList(result.getDataList());
                        setupSpinner(result.getDataList());
                    }

                    @Override
                    public void onRequestFailure(HospitalListResult result) {

                    }
                });
    }

    /**
     * There is no blank placeholder entry here, unlike the add dialog. position stays 0 when no
     * hospital matches the item's id (e.g. -1 from a hidden-spinner add), so the first hospital is
     * preselected.
     */
    private void setupSpinner(List<Hospital> hospitalList) {
        if(hospitalList != null) {
            List<String> texts = new ArrayList<>();
            int position = 0;
            for(int i = 0; i<hospitalList.size(); i++) {
                Hospital h = hospitalList.get(i);
                texts.add(h.getName());
                if(h.getId() == mOrderItem.getHospitalId())
                    position = i;
            }
            mHospitalSpinner.setup(texts, hospitalList);
            mHospitalSpinner.setSelection(position);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.img_close_add_product) {
                EditProductDialog.this.dismiss();
            } else if(v.getId() == R.id.btn_edit_product) {
                final int num = mAddSubEditView.getNum();
                // A zero count is refused and the item is left unchanged.
                if(num == 0) {
                    PromptUtils.showToast("请填写有效的产品数量！");
                } else {

                    Hospital hospital;
                    if(OrderInfo.showHospital(OrderInfo.getInstance().getOrderType())) {
                        hospital = mHospitalSpinner.getSelectedItem();
                        // An empty spinner (the hospital list failed to load) has no selection.
                        if(hospital == null) {
                            PromptUtils.showToast("请选择医院");
                            return;
                        }
                    } else {
                        // Without a hospital picker the item gets the id -1 placeholder, the same
                        // value the add dialog uses.
                        hospital = new Hospital(-1, "", "");
                    }

                    // The item object is changed directly, so the new values show wherever the
                    // order list holds it. Items are not merged here, unlike in the add dialog.
                    mOrderItem.setHospitalId(hospital.getId());
                    mOrderItem.setHospitalName(hospital.getName());
                    mOrderItem.setCount(num);

                    dismiss();
                }
            } else if(v.getId() == R.id.btn_del_product) {
                StandardDialog dialog = new StandardDialog(getContext());
                dialog.setContentText("确定要删除此产品吗？");
                dialog.setPositiveButtonText("删除");
                dialog.setPositiveButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is removed only after the confirmation button is pressed, and
                        // then this edit dialog is dismissed.
                        OrderInfo.getInstance().getProductItemList().remove(mOrderItem);
                        EditProductDialog.this.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };

}
