/*
 * Drives LoginActivity, which is launched fresh before each test: it fills the phone, password and
 * code fields, presses login, then checks the toasts and whether the screen finishes and starts
 * MainActivity. It also covers the forgotten-password dialog's number check, its send and its
 * cancel. Requests reach the server that the rule starts, so results such as the wrong-password
 * reply come from that server.
 */
package com.dalbevio.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: logging in, its toasts, and the forgotten-password request. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    private LoginActivity login;

    @Before
    public void setUp() {
        login = Ui.launch(LoginActivity.class);
    }

    /**
     * Each call clears the code field, so a code left by an earlier call can't carry over.
     * Pressing the code button is what fills the field; with askCode false the field stays empty,
     * which the third check in emptyFieldsAndAWrongPasswordToast relies on.
     */
    private void type(String phone, String password, boolean askCode) {
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        ((EditText) login.findViewById(R.id.et_login_sms_code)).setText("");
        if (askCode) {
            login.findViewById(R.id.btn_send_sms_code).performClick();
        }
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Returns the first toast that appears. Callers reset ShadowToast beforehand, so a toast from
     * an earlier step does not end the wait at once.
     */
    private String toastAfterLogin() throws Exception {
        Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginWithTheCodeButtonShowsMain() throws Exception {
        type("13800000001", "123456", true);
        // The screen finishes only after the asynchronous login succeeds.
        Ui.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordToast() throws Exception {
        // These three validation toasts are checked with no wait, so each one appears on the click
        // itself.
        type("", "123456", true);
        assertEquals("请输入公司名或手机号码", ShadowToast.getTextOfLatestToast());
        type("13800000001", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type("13800000001", "123456", false);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        // Resets the toasts so that toastAfterLogin waits for the server's reply and does not
        // return the last validation toast.
        ShadowToast.reset();
        // The company name serves as well as the phone.
        type("华东检验服务有限公司", "654321", true);
        assertEquals("登录失败！密码错误", toastAfterLogin());
        // On a failed login the screen stays open and starts no other activity.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordDialogSendsTheRequest() throws Exception {
        login.findViewById(R.id.txt_login_forget_pwd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText phone = dialog.findViewById(R.id.id_edit_text);

        // Seven digits are too few for a phone number, so the dialog stays open.
        phone.setText("1380000");
        dialog.findViewById(R.id.btn_standard_dialog_send).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ShadowToast.reset();
        phone.setText("13800000002");
        dialog.findViewById(R.id.btn_standard_dialog_send).performClick();
        // The dialog closes on the click, while the success toast arrives only after the request.
        assertFalse(dialog.isShowing());
        assertEquals("申请已发出，请注意查收您的短信！", toastAfterLogin());

        login.findViewById(R.id.txt_login_forget_pwd).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Cancel closes the second dialog without sending anything.
        again.findViewById(R.id.btn_standard_dialog_cancel).performClick();
        assertFalse(again.isShowing());
    }
}
