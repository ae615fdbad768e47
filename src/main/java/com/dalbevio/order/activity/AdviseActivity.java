/*
 * Lets a logged-in user type and send a suggestion. A submit click checks login first, then that
 * the text is not empty. It then shows a progress dialog and sends the customer id, name and text
 * through UserSystemAPI.advise. Both callbacks dismiss the dialog and report the outcome. Users
 * who are not logged in are prompted and sent to LoginActivity.
 */
package com.dalbevio.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbevio.order.R;
import com.dalbevio.order.activity.base.BaseSlideClosableActivity;
import com.dalbevio.order.cloudapi.api.UserSystemAPI;
import com.dalbevio.order.framework.utils.PromptUtils;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.dalbevio.order.sdk.lib.request.RequestCallback;
import com.dalbevio.order.sdk.lib.util.StringUtils;

public class AdviseActivity extends BaseSlideClosableActivity {
    private EditText mAdviseEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        findViewById(R.id.btn_submit_advise).setOnClickListener(mClickListener);
        mAdviseEditText = (EditText) findViewById(R.id.et_advise);
    }

    /**
     * This is a field initializer, so the listener exists before onCreate attaches it to the
     * submit button.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.btn_submit_advise) {
                // Login is checked before anything else, so getUserInfo() is only reached for a
                // logged-in user.
                if(UserUtils.isAlreadyLogin()){
                    String advise = mAdviseEditText.getText().toString();
                    // Empty text is rejected with a prompt and no request is sent.
                    if(StringUtils.isEmpty(advise)){
                        PromptUtils.showToast("请输入建议");
                    }else {
                        PromptUtils.showProgressDialog(AdviseActivity.this, "正在提交建议");
                        UserSystemAPI.advise(UserUtils.getUserInfo().getCustId(),UserUtils.getUserInfo().getCustName(), advise).execute(new RequestCallback<BaseResult>() {
                            @Override
                            public void onRequestSuccess(BaseResult result) {
                                PromptUtils.dismissProgressDialog();
                                PromptUtils.showToast("提交成功");
                                // The field is cleared only on success, so after a failure the
                                // typed text stays for a retry.
                                mAdviseEditText.setText("");
                            }

                            @Override
                            public void onRequestFailure(BaseResult result) {
                                // The progress dialog is dismissed on both paths; without this it
                                // would stay on screen after a failure.
                                PromptUtils.dismissProgressDialog();
                                PromptUtils.showToast("提交失败!" + result.getError());
                            }
                        });
                    }
                }else {
                    PromptUtils.showToast("请先登录！");
                    // The typed suggestion stays in the field while the login screen is opened on
                    // top.
                    startActivity(new Intent(AdviseActivity.this, LoginActivity.class));
                }

            }
        }
    };

}
