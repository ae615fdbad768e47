/*
 * Lets the current user change their password. Tapping the update button runs checkOldPassword and
 * then checkNewPassword, each of which shows its own toast and returns false on the first problem.
 * Only when both pass does it read the fields, show a progress dialog and call
 * UserSystemAPI.changePwd with the cached user's id. Both callbacks dismiss the dialog; success
 * clears all three password fields and failure shows the server's error.
 */
package com.dalbevio.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.framework.base.BaseActivity;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.dalbevio.order.widget.main.TitleBar;

public class PasswordSettingsActivity extends BaseActivity {

    private EditText mNewMobileEditText;
    private EditText mOldPasswordEditText;
    private EditText mNewPasswordEditText;
    private EditText mConfirmPasswordEditText;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update_pwd:
                    // && short-circuits, so a missing old password is reported alone, without the
                    // new-password checks running.
                    if (checkOldPassword() && checkNewPassword()) {
                        // The values are taken before the request starts, so edits made while it
                        // runs do not change what is sent.
                        final String oldPwd = mOldPasswordEditText.getText().toString();
                        final String newPwd = mNewPasswordEditText.getText().toString();

                        PromptUtils.showProgressDialog(PasswordSettingsActivity.this, R.string.submitting);

                        // The user id is read from the cached user info at click time, and the
                        // outcome arrives in the callback below.
                        UserSystemAPI.changePwd(UserUtils.getUserInfo().getUserId(), oldPwd, newPwd).execute(new RequestCallback<BaseResult>() {

                            @Override
                            public void onRequestSuccess(BaseResult result) {
                                PromptUtils.dismissProgressDialog();
                                PromptUtils.showToast("修改密码成功！");
                                // Clearing the fields on success means a second tap fails
                                // validation instead of sending the same change again.
                                mOldPasswordEditText.setText("");
                                mNewPasswordEditText.setText("");
                                mConfirmPasswordEditText.setText("");
                            }

                            @Override
                            public void onRequestFailure(BaseResult result) {
                                PromptUtils.dismissProgressDialog();
                                // The error text from the result is appended to the failure
                                // prefix.
                                PromptUtils.showToast("修改密码失败！" + result.getError());
                            }

                        });
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password_settings);

        mNewMobileEditText = (EditText) findViewById(R.id.et_new_mobile);
        mOldPasswordEditText = (EditText) findViewById(R.id.et_old_pwd_settings);
        mNewPasswordEditText = (EditText) findViewById(R.id.et_new_pwd_settings);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.et_confirm_pwd_settings);

        findViewById(R.id.btn_update_pwd).setOnClickListener(mOnClickListener);
        
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("修改密码");
		titleBar.getRightImageView().setVisibility(View.INVISIBLE);
		titleBar.getLeftImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasswordSettingsActivity.this.finish();
			}
		});

    }

    /**
     * Only an empty old password is rejected; nothing else about it is checked here.
     */
    private boolean checkOldPassword() {
        String oldPwd = mOldPasswordEditText.getText().toString();

        if (StringUtils.isEmpty(oldPwd)) {
            PromptUtils.showToast("请输入旧密码");
            return false;
        }

        return true;
    }

    /**
     * Checks run in order: new password present, confirmation present, then exact equality. Both
     * empty checks show the same prompt. Because nothing is trimmed, "abc" against "abc " fails
     * the last step.
     */
    private boolean checkNewPassword() {
        String newPwd = mNewPasswordEditText.getText().toString();
        String confirmPwd = mConfirmPasswordEditText.getText().toString();

        if (StringUtils.isEmpty(newPwd)) {
            PromptUtils.showToast("请输入新密码");
            return false;
        }
        if (StringUtils.isEmpty(confirmPwd)) {
            PromptUtils.showToast("请输入新密码");
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            PromptUtils.showToast("两次输入密码不一致");
            return false;
        }
        return true;
    }


}
