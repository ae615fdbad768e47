/*
 * Lets the current user replace the contact mobile number shown at the top of the screen. onCreate
 * fills the label from the cached UserInfo and wires the buttons to one shared listener. On the
 * update button, the entered number is checked with StringUtils.isMobileNumFormat. A valid number
 * is sent with getCustId() through UserSystemAPI.changePhone, and on success the label, the
 * UserInfo object and the cached copy are all updated.
 */
package com.dalbevio.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.framework.base.BaseActivity;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.widget.main.TitleBar;

public class PhoneSettingsActivity extends BaseActivity {

    private EditText mSmsCodeEditText;
    private EditText mNewMobileEditText;
    private Button mSmsCodeButton;

    private TextView mMobileTextView;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update_mobile:
					// Read once and captured as final, so the success callback records exactly the
					// number that was sent.
					final String phone = mNewMobileEditText.getText().toString();
                    if(StringUtils.isMobileNumFormat(phone)){
						PromptUtils.showProgressDialog(PhoneSettingsActivity.this, R.string.submitting);
						
						UserSystemAPI.changePhone(UserUtils.getUserInfo().getCustId(), phone).execute(new RequestCallback<BaseResult>() {
						
							@Override
							public void onRequestSuccess(BaseResult result) {
								mMobileTextView.setText("联系人手机号码：" + phone);
								// The UserInfo is changed and then written back through
								// Cache.addUserInfo, so the stored copy also holds the new phone.
								UserInfo userInfo = UserUtils.getUserInfo();
								userInfo.setPhone(phone);
								Cache.addUserInfo(userInfo);
								PromptUtils.dismissProgressDialog();
								PromptUtils.showToast("修改手机号成功！");
							}
							@Override
							public void onRequestFailure(BaseResult result) {
								PromptUtils.dismissProgressDialog();
								PromptUtils.showToast("修改手机号失败！" + result.getError());
							}
						});
					} else {
						// Shown for any text the format check rejects, including an empty field.
						PromptUtils.showToast("请输入11位的手机号码");
					}
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_settings);
        
        mMobileTextView = (TextView)findViewById(R.id.txt_user_mobile);
        mMobileTextView.setText("联系人手机号码：" + UserUtils.getUserInfo().getPhone());

        mSmsCodeEditText = (EditText) findViewById(R.id.et_change_mobile_sms_code);
        mNewMobileEditText = (EditText) findViewById(R.id.et_new_mobile);
        mSmsCodeButton = (Button) findViewById(R.id.btn_change_mobile_sms_code);

        // Both buttons share mOnClickListener, whose switch picks the action by view id.
        mSmsCodeButton.setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_update_mobile).setOnClickListener(mOnClickListener);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("修改手机号");
		titleBar.getRightImageView().setVisibility(View.INVISIBLE);
		titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhoneSettingsActivity.this.finish();
			}
		});

    }




}
