/*
 * Final step of order entry: it shows the customer, order type, receiver and product lines held in
 * the shared OrderInfo singleton, and lets the user attach photos and a note before submitting.
 * update() copies OrderInfo fields into the header views and reloads the list, so it must run
 * whenever OrderInfo has changed before the page is shown. The send button stores the note in
 * OrderInfo and builds the submit request. It adds each readable photo as a Base64 JPEG inside an
 * array-like string argument, then executes the request. On success it clears OrderInfo and the
 * photo grid and returns to order-type selection through the page-change listener; on failure it
 * only shows the error.
 */
package com.dalbevio.order.widget.main.add;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.param.OrderInfo;
import com.dalbevio.order.fragment.AddOrderFragment;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.helper.OnPageChangeListener;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.Request;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.widget.CompatibleListView;
import com.dalbevio.order.widget.StateView;
import com.dalbevio.order.widget.UploadPhotoGridView;
import com.dalbevio.order.widget.dialog.OrderItemDialog;
import com.dalbevio.order.widget.main.TitleBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 生成订单
 */

public class CreateOrderPage extends LinearLayout {
    /**
     * Receives page switch requests; it may be null, so every use below checks it first.
     */
    private OnPageChangeListener mListener;
    /**
     * Inflated from its own layout in init and shown inside mStateView instead of being placed
     * directly in this page's layout.
     */
    private CompatibleListView mListView;
    private StateView mStateView;
    private UploadPhotoGridView mUploadPhotoGridView;
    
    private TextView hospitalTextView;
    private TextView orderTypeTextView;
    private TextView receiverTextView;
    private TextView mCompanyNameTextView;
    private TextView mPhoneTextView;
    private TextView mAddressTextView;
    private EditText mNoteEditText;

    /**
     * The adapter keeps no copy of its own and reads OrderInfo's product list on every call, so a
     * change to that list needs notifyDataSetChanged before the rows show it.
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
            ViewHolder holder;
            // Rows are recycled: a view is inflated and given a ViewHolder only when none is
            // passed in, and later calls reuse the holder stored as its tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(),
                        R.layout.list_item_edit_order, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            // Final so the click listener set below opens the dialog for the item bound at this
            // moment; the listener is replaced on every bind, so a recycled row never keeps an old
            // item.
            final OrderProductItem item = OrderInfo.getInstance().getProductItemList().get(position);
            holder.mProductNameTextView.setText(item.getProductName());
            holder.mProductJXTextView.setText(item.getJixing());
            // Appending an empty string turns the count into text before it reaches setText.
            holder.mProductCountTextView.setText(item.getCount()+"");

            // Only the last row shows its footer divider, and INVISIBLE keeps the row height
            // unchanged for the others; with three items, only position 2 shows it.
            holder.mFooterDivider.setVisibility((position == getCount() - 1) ? View.VISIBLE : View.INVISIBLE);
            convertView.setOnClickListener(new OnClickListener() {         
                @Override
                public void onClick(View v) {
                    OrderItemDialog orderItemDialog = new OrderItemDialog(getContext(), item);
                    orderItemDialog.show();     
                }
            });
            return convertView;
        }
    };


    public CreateOrderPage(Context context) {
        super(context);
        init(context);
    }

    public CreateOrderPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.page_create_order, this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("订单录入-订单生成");
        titleBar.getLeftImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The back arrow returns to the product edit step without touching OrderInfo.
                    mListener.onPageChanged(AddOrderFragment.PAGE_EDIT_PRODUCT);
                }
            }
        });
        // The right icon is hidden so that the text button below takes its place.
        titleBar.getRightImageView().setVisibility(View.GONE);

        Button rightButton = titleBar.getRightButton();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("发送订单");
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the request is built; a null list skips the photo argument entirely.
                List<String> photoPathList = mUploadPhotoGridView.getPhotoPathList();

                // The note is written into OrderInfo before that object is handed to submitOrder.
                OrderInfo.getInstance().setNote(mNoteEditText.getText().toString());
                PromptUtils.showProgressDialog(getContext(), "正在提交订单，请稍候");

                //我这里是提交订单的时候将照片传上去

                Request<BaseResult> request = UserSystemAPI.submitOrder(OrderInfo.getInstance());
                // An empty but non-null list still sends the argument, as the two characters "[]".
                if(photoPathList != null){
                    try {
                        // The builder starts with the opening bracket, so its length alone shows
                        // whether an entry has already been written.
                        StringBuilder sb = new StringBuilder("[");
                        for(int i = 0; i < photoPathList.size(); ++i) {
                            File photoFile = new File(photoPathList.get(i));
                            // Missing paths, directories and zero-length files are skipped without
                            // an error.
                            if(!photoFile.isFile() || photoFile.length() <= 0){
                                continue;
                            }
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // Decoding at a quarter of the width and height needs about a
                            // sixteenth of the pixel memory; a 4000x3000 photo decodes as
                            // 1000x750.
                            opts.inSampleSize = 4;
                            Bitmap bitmap = BitmapFactory.decodeFile(photoPathList.get(i), opts);
                            // A file that is no image is skipped too.
                            if(bitmap == null){
                                continue;
                            }
                            String uploadBuffer = bitmaptoString(bitmap);
                            // Each photo becomes a quoted Base64 string inside the bracketed list,
                            // separated from the one before it by a comma.
                            if(sb.length() > 1){
                                sb.append(",");
                            }
                            sb.append("\""+uploadBuffer+"\"");
                        }
                        sb.append("]");
                        // Added once after the loop, so every photo travels in this single
                        // argument.
                        request.addArgument("img", sb.toString());
                    } catch(OutOfMemoryError e) {
                        // Sending without the photos would lose them, so the order is not sent.
                        e.printStackTrace();
                        // Closes the dialog opened above, since on this path the request is never
                        // executed and no callback will close it.
                        PromptUtils.dismissProgressDialog();
                        PromptUtils.showToast("订单提交失败！");
                        return;
                    }
                }
                // Both callbacks close the progress dialog, so it stays open until the server
                // answers.
                request.execute(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSuccess(BaseResult result) {
                        PromptUtils.dismissProgressDialog();
                        PromptUtils.showToast("订单提交成功！");

                        // Shared order state and photos are reset only on success, so a failed
                        // submit keeps everything for another try.
                        OrderInfo.getInstance().clear();
                        mUploadPhotoGridView.clear();
                        if(mListener != null) {
                            mListener.onPageChanged(AddOrderFragment.PAGE_SELECT_ORDER_TYPE);
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseResult result) {
                        PromptUtils.dismissProgressDialog();
                        // The server's error text is appended to the failure message.
                        PromptUtils.showToast("订单提交失败！" + result.getError());
                    }
                });

            }
        });

        hospitalTextView = (TextView) findViewById(R.id.txt_create_order_hospital_name);
        orderTypeTextView = (TextView) findViewById(R.id.txt_create_order_type);
        receiverTextView = (TextView) findViewById(R.id.txt_receiver_info);
        mCompanyNameTextView = (TextView) findViewById(R.id.txt_create_order_company_name);
        mPhoneTextView = (TextView) findViewById(R.id.txt_create_order_phone);
        mAddressTextView = (TextView) findViewById(R.id.txt_create_order_address);
        mNoteEditText = (EditText) findViewById(R.id.et_receiver_mark);

        // Inflated with no parent so that StateView can take it as its success view.
        mListView = (CompatibleListView) View.inflate(context, R.layout.compatible_list_view, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mStateView = (StateView) findViewById(R.id.state_view_create_order);
        mStateView.setSuccessView(mListView);
        // A retry from the error state simply reruns the product reload.
        mStateView.setOnRetryRequestListener(new StateView.OnRetryRequestListener() {
            @Override
            public void onRetryRequested() {
                requestProducts();
            }
        });

        mUploadPhotoGridView = (UploadPhotoGridView) findViewById(R.id.create_order_upload_grid_view);
        
        // Runs last because update() needs every header view and mStateView already assigned.
        update();
    }

    /**
     * Compresses the bitmap to JPEG at quality 70 and Base64-encodes the bytes; the DEFAULT flag
     * inserts line breaks into long output, and the result goes as-is between the quotes of the
     * img array.
     */
    public String bitmaptoString(Bitmap bitmap){  
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
}  
    
    /**
     * Gives code outside this page access to the photo grid it holds.
     */
    public UploadPhotoGridView getUploadGridView(){
        return mUploadPhotoGridView;
    }

    /**
     * Shows the loading state, then 500 ms later, on the looper of the calling thread, switches to
     * success and redraws the rows from OrderInfo; it makes no network call.
     */
    private void requestProducts() {
        mStateView.setState(StateView.State.LOADING);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mStateView.setState(StateView.State.SUCCESS);
                mAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mListener = onPageChangeListener;
    }

    /**
     * The customer name fills both the hospital view and the company view, and the note field is
     * emptied on each call.
     */
    public void update() {
        hospitalTextView.setText("单位名称：" + OrderInfo.getInstance().getCustName());
        orderTypeTextView.setText("订单类型：" + OrderInfo.getInstance().getOrderType());
        receiverTextView.setText("收件人：" + OrderInfo.getInstance().getReceiver());
        mCompanyNameTextView.setText("单位名称：" + OrderInfo.getInstance().getCustName());
        mPhoneTextView.setText("电话：" + OrderInfo.getInstance().getPhone());
        mAddressTextView.setText("地址：" + OrderInfo.getInstance().getAddress());
        mNoteEditText.setText("");
        requestProducts();
    }

    /**
     * Caches the four child views of a row so that rebinding avoids repeated findViewById lookups.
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
