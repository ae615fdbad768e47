/*
 * Shows one product's details with a quantity editor and, for order types that need it, a hospital
 * picker, then adds the chosen quantity to the shared OrderInfo product list. The hospital spinner
 * is filled from Cache or, when nothing is cached, from a request whose result is also cached.
 * Pressing add merges the quantity into an item with the same product and hospital ids, or appends
 * a new item. It then flies a snapshot of the content view toward the top right. When that ends,
 * the dialog removes the snapshot, dismisses itself and floats the added count.
 */
package com.dalbevio.order.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.Hospital;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.data.Product;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.cloudapi.result.HospitalListResult;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.cache.ObjectCacheID;
import com.dalbevio.order.framework.utils.AnimationUtils;
import com.dalbevio.order.framework.utils.DisplayUtils;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.BaseDialog;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.widget.AddSubEditView;
import com.dalbevio.order.widget.StandardSpinner;

import java.util.ArrayList;
import java.util.List;

public class AddProductDialog extends BaseDialog {

    private Product mProduct;

    private RelativeLayout mRootView;
    private ViewGroup mContentView;

    private TextView mTitleTextView;
    private TextView mJXTextView;
    private TextView mWrapperTextView;
    private TextView mCodeTextView;
    private TextView mNameTextView;
    private TextView mABTextView;
    private TextView mFormatTextView;
    private StandardSpinner<Hospital> mHospitalSpinner;

    private AddSubEditView mAddSubEditView;

    public AddProductDialog(Context context, Product product) {
        super(context, R.layout.dialog_add_product, -1, -1, Gravity.CENTER, R.style.dialogWindowAnim);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);

        mProduct = product;

        mRootView = (RelativeLayout) findViewById(R.id.root_view_dialog_add_product);
        mContentView = (ViewGroup) findViewById(R.id.content_view_dialog_add_product);

        mTitleTextView = (TextView) findViewById(R.id.txt_add_product_title);
        mTitleTextView.setText(product.getName());

        findViewById(R.id.img_close_add_product).setOnClickListener(mClickListener);

        mJXTextView = (TextView) findViewById(R.id.txt_add_product_jixing);
        mJXTextView.setText("剂型：" + product.getJixing());

        mWrapperTextView = (TextView) findViewById(R.id.txt_add_product_wrapper);
        mWrapperTextView.setText("包装：" + product.getUnit());

        mCodeTextView = (TextView) findViewById(R.id.txt_add_product_code);
        mCodeTextView.setText("编码：" + product.getNo());

        mNameTextView = (TextView) findViewById(R.id.txt_add_product_name);
        mNameTextView.setText("名称：" + product.getName());

        mABTextView = (TextView) findViewById(R.id.txt_add_product_ab);
        mABTextView.setText("缩写：" + product.getAb());

        mFormatTextView = (TextView) findViewById(R.id.txt_add_product_format);
        mFormatTextView.setText("规格：" + product.getModel());

        mHospitalSpinner = (StandardSpinner<Hospital>) findViewById(R.id.spinner_add_product_hospital_list);
        // The spinner is filled only for order types that show a hospital; otherwise it stays
        // empty and hidden, and the add handler falls back to a placeholder hospital.
        if(OrderInfo.showHospital(OrderInfo.getInstance().getOrderType())) {
            initHospitalSpinner();
            mHospitalSpinner.setVisibility(View.VISIBLE);
        } else {
            mHospitalSpinner.setVisibility(View.GONE);
        }

        mAddSubEditView = (AddSubEditView) findViewById(R.id.add_sub_edit_add_product);
        findViewById(R.id.btn_add_product).setOnClickListener(mClickListener);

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
     * On success the list is cached before the spinner is filled, so later dialogs and the add
     * handler's cache check see it. On failure nothing is done and the spinner keeps whatever it
     * had.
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
     * A placeholder hospital with id -1 and an empty name is put first, so the first entry is
     * blank. For cached hospitals A and B the labels are "", "A", "B". The add handler reads id -1
     * as no hospital chosen.
     */
    private void setupSpinner(List<Hospital> hospitalList) {
        if(hospitalList != null) {
            List<String> texts = new ArrayList<>();
            List<Hospital> copyHospital = new ArrayList<>();
            copyHospital.add(new Hospital(-1, "", ""));
            copyHospital.addAll(hospitalList);
            for(Hospital h : copyHospital)
                texts.add(h.getName());
            mHospitalSpinner.setup(texts, copyHospital);
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.img_close_add_product) {
                AddProductDialog.this.dismiss();
            } else if(v.getId() == R.id.btn_add_product) {
                final int num = mAddSubEditView.getNum();
                // A zero count is refused and nothing is added.
                if(num == 0) {
                    PromptUtils.showToast("请填写有效的产品数量！");
                } else {
                    // This check runs for every order type, even when the spinner is hidden, so
                    // adding waits until the hospital list is cached. Here the request is only
                    // started and the user must press add again.
                    if(!Cache.contain(ObjectCacheID.HOSPITAL_LIST)) {
                        PromptUtils.showToast("正在获取医院信息");
                        requestHospitalList();
                    } else {
                        OrderInfo order = OrderInfo.getInstance();
                        List<OrderProductItem> itemList = order.getProductItemList();

                        OrderProductItem item = null;

                        Hospital hospital = null;
                        boolean showHospital = OrderInfo.showHospital(OrderInfo.getInstance().getOrderType());
                        // A hidden spinner or one with no selection leaves hospital null, and it
                        // becomes the id -1 placeholder below. Items added without a hospital
                        // therefore all share hospital id -1.
                        if(showHospital)
                            hospital = mHospitalSpinner.getSelectedItem();

                        if(hospital == null) {
                            hospital = new Hospital(-1, "", "");
                        }

                        // With the spinner shown, the blank first entry (id -1) is refused.
                        if(showHospital && hospital.getId() == -1) {
                            PromptUtils.showToast("请选择医院");
                        } else {
                            // Every item with this product id and hospital id gets num added. item
                            // keeps the last match, and a non-null item means no new entry is
                            // created.
                            for(OrderProductItem o : itemList) {
                                if(o.getProductId() == mProduct.getId() && hospital.getId() == o.getHospitalId()) {
                                    item = o;
                                    o.setCount(o.getCount() + num);
                                }
                            }

                            if(item == null) {
                                itemList.add(new OrderProductItem(
                                        mProduct.getId(), hospital.getId(), hospital.getName(), mProduct.getNo(), mProduct.getName(),
                                        mProduct.getUnitId(), mProduct.getUnit(), mProduct.getModel(), mProduct.getAb(), mProduct.getJixing(),
                                        num));
                            }

                            // 做飞入购物车动画
                            mContentView.setDrawingCacheEnabled(true);
                            // The snapshot comes from the drawing cache. If it is null, the item
                            // has already been added but no animation runs and the dialog stays
                            // open.
                            mContentView.buildDrawingCache();
                            Bitmap bitmap = mContentView.getDrawingCache();
                            if(bitmap != null) {
                                final ImageView tempView = new ImageView(getContext());
                                tempView.setImageBitmap(bitmap);
                                tempView.setBackgroundColor(0xffff0000);

                                int[] startLoc = new int[2];
                                final int height = mContentView.getHeight();
                                final int width = mContentView.getWidth();
                                // 获取初始位置，起点是自身的位置
                                startLoc[0] = 0;
                                startLoc[1] = 0;

                                int[] endLoc = new int[2];
                                // The end offsets move the snapshot from the centre toward the
                                // top-right corner. For a 1080 px wide screen, dp2px(28) = 84 and
                                // a content width of 900, x = 1080 - 84 - 450 = 546. For dp2px(20)
                                // = 60, a height of 600 and a 1920 px screen, y = 60 + 30 - 960 =
                                // -870, so it moves upward.
                                endLoc[0] = DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(28) - width / 2;
                                endLoc[1] = DisplayUtils.dp2px(20) + height / 20 - DisplayUtils.getHeightPixels() / 2;

                                // Over these 600 ms the snapshot shrinks to a tenth of its size
                                // while it translates.
                                long duration = 600;

                                AnimationSet animationSet = AnimationUtils.buildAnimationSet(true,
                                        AnimationUtils.buildScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, duration),
                                        AnimationUtils.buildTranslateAnimation(startLoc[0], endLoc[0], startLoc[1], endLoc[1], duration));
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);

                                mRootView.addView(tempView, params);
                                // No second add while the item flies; the dialog closes at the end.
                                v.setEnabled(false);

                                animationSet.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) { }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Removal and dismissal are posted rather than done here,
                                        // so the view is not taken out of the hierarchy while its
                                        // own animation callback is still running.
                                        mRootView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mRootView.removeView(tempView);
                                                dismiss();
                                            }
                                        });

                                        int[] loc = new int[2];
                                        // The floating count starts dp2px(36) from the right edge
                                        // and dp2px(48) from the top of the screen, then rises
                                        // from there.
                                        loc[0] = DisplayUtils.getWidthPixels() - DisplayUtils.dp2px(36);
                                        loc[1] = DisplayUtils.dp2px(48);
                                        runPraiseAnimation(getContext(), loc, num);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) { }
                                });

                                tempView.startAnimation(animationSet);
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * Floats a label showing count 30dp upward while it fades to fully transparent over 1000 ms.
     * startLocation needs at least two entries and is only read, since endLocation is a new array.
     */
    public static void runPraiseAnimation(Context context, int[] startLocation, int count){
        int[] endLocation = {startLocation[0], startLocation[1] - DisplayUtils.dp2px(30)};
        View praiseAnimateView = View.inflate(context, R.layout.layout_praise_animate, null);
        TextView numTxt = (TextView) praiseAnimateView.findViewById(R.id.txt_float_num);
        // Concatenating with "" makes a String, so setText takes text rather than reading the int
        // as a resource id.
        numTxt.setText("" +  count);

        AnimationSet animationSet = AnimationUtils.buildAnimationSet(true,
                AnimationUtils.buildAlphaAnimation(1.0f, 0f, 1000l));
        // The track movement and the fade share the same 1000 ms, so the label is fully
        // transparent when it reaches the end point.
        AnimationUtils.runTrackAnimationOnTempView(praiseAnimateView, startLocation, endLocation, 1000l, animationSet);
    }
}
