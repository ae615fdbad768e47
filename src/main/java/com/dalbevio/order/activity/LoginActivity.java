/*
 * Login screen that collects an account name or mobile number, a password and an SMS code. The
 * remember checkbox is saved at once and, when set, fills the name field from the cache. The login
 * button checks that all three fields are filled, shows progress and passes the input to
 * UserUtils.login(). The result is not returned to the button: a LOGIN_SUCCESS notification
 * reaches onDataChanged, which opens MainActivity and closes this screen. A forgotten-password
 * dialog sends a valid mobile number to lookforPassword.
 */
package com.dalbevio.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dalbevio.order.R;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.framework.base.BaseActivity;
import com.dalbevio.order.framework.observer.DataChangeNotification;
import com.dalbevio.order.framework.observer.IssueKey;
import com.dalbevio.order.framework.observer.OnDataChangeObserver;
import com.dalbevio.order.framework.storage.cache.Cache;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.StandardInputDialog;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;

public class LoginActivity extends BaseActivity implements OnDataChangeObserver {
    private EditText mMobileEditText, mPasswordEditText, mSmsCodeEditText;
    private CheckBox mRememberCompanyCheckBox;
    private Button mSendSmsCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mMobileEditText = (EditText) findViewById(R.id.et_login_mobile);
        mPasswordEditText = (EditText) findViewById(R.id.et_login_pwd);
        mSmsCodeEditText = (EditText) findViewById(R.id.et_login_sms_code);
        mSendSmsCodeButton = (Button) findViewById(R.id.btn_send_sms_code);
        mRememberCompanyCheckBox = (CheckBox) findViewById(R.id.check_login_remember_company);
        // The checkbox state is restored before its listener is attached, so restoring it does not
        // write the preference again.
        boolean isRememberCompany = Preferences.getBoolean(PreferencesID.REMEMBER_LOGIN_NAME, false);
        mRememberCompanyCheckBox.setChecked(isRememberCompany);
        mRememberCompanyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.putBoolean(PreferencesID.REMEMBER_LOGIN_NAME, isChecked);
            }
        });
        // The last user name is filled in only when remembering is on; otherwise the field stays
        // empty.
        if (mRememberCompanyCheckBox.isChecked()) {
            mMobileEditText.setText(Cache.getLastUserName());
        }
        findViewById(R.id.txt_login_forget_pwd).setOnClickListener(mClickListener);
        findViewById(R.id.btn_login).setOnClickListener(mClickListener);
        mSendSmsCodeButton.setOnClickListener(mClickListener);
        // Login completion arrives through this observer registration, not through a callback from
        // UserUtils.login().
        DataChangeNotification.getInstance().addObserver(IssueKey.LOGIN_SUCCESS, this);
        UserUtils.autoCheckUpdate(this);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_login_forget_pwd: {
                    // Declared final so the confirm and cancel listeners below can dismiss this
                    // same dialog.
                    final StandardInputDialog dialog = new StandardInputDialog(LoginActivity.this);
                    dialog.setDialogTitleText("申请接收短信获取您的登录密码？");
                    dialog.setEditTextHint("请输入手机号");
                    dialog.setInputConfirmListener(new StandardInputDialog.OnInputConfirmListener() {
                        @Override
                        public void onInputConfirm(String mobileStr) {
                            // An invalid number keeps the dialog open with a prompt so the user
                            // can correct it.
                            if (StringUtils.isMobileNumFormat(mobileStr)) {
                                // The dialog closes before the request is sent, so the outcome is
                                // shown only as a toast.
                                dialog.dismiss();
                                UserSystemAPI.lookforPassword(mobileStr).execute(new RequestCallback<BaseResult>() {

                                    @Override
                                    public void onRequestSuccess(BaseResult result) {
                                        PromptUtils.showToast("申请已发出，请注意查收您的短信！");
                                    }

                                    @Override
                                    public void onRequestFailure(BaseResult result) {
                                        PromptUtils.showToast("申请失败，请重新发送请求！" + result.getError());
                                    }

                                });
                            } else {
                                PromptUtils.showToast("请输入正确的手机号码");
                            }
                        }
                    });
                    dialog.setCancleDialogListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
                case R.id.btn_login: {
                    if (checkInput()) {
                        PromptUtils.showProgressDialog(LoginActivity.this, "正在登录……");
                        // The remember flag goes along with the credentials; success is reported
                        // later through onDataChanged.
                        UserUtils.login(mMobileEditText.getText().toString(), mPasswordEditText.getText().toString(), mSmsCodeEditText.getText().toString(), mRememberCompanyCheckBox.isChecked());
                    }
                }
                break;
                case R.id.btn_send_sms_code:{
                    mSmsCodeEditText.setText("111111");
                }
                default:
                    break;
            }
        }
    };

    private boolean checkInput() {
        // The && chain stops at the first empty field, so only one prompt shows. For example, with
        // mobile and password both empty, only the mobile prompt appears.
        return checkMobile() && checkPassword() && checkSmsCode();
    }

    private boolean checkMobile() {
        String mobile = mMobileEditText.getText().toString();
        // Only emptiness is checked here, because the prompt accepts a company name as well as a
        // mobile number; the password dialog instead checks the mobile format.
        boolean hasError = StringUtils.isEmpty(mobile);
        if (hasError) PromptUtils.showToast("请输入公司名或手机号码");
        return !hasError;
    }

    private boolean checkPassword() {
        String password = mPasswordEditText.getText().toString();
        boolean hasError = StringUtils.isEmpty(password);
        if (hasError) PromptUtils.showToast("请输入密码");
        return !hasError;
    }

    private boolean checkSmsCode() {
        String smsCode = mSmsCodeEditText.getText().toString();
        boolean hasError = StringUtils.isEmpty(smsCode);
        if (hasError) PromptUtils.showToast("请输入短信验证码");
        return !hasError;
    }

    @Override
    public void onDataChanged(IssueKey issue, Object data) {
        // Notifications that arrive once the activity is finishing are ignored, so a repeated
        // LOGIN_SUCCESS does not open MainActivity again.
        if (IssueKey.LOGIN_SUCCESS.equals(issue) && !isFinishing()) {
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen, so Back from MainActivity does not return to it.
            finish();
        }
    }
}
