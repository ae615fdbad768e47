/*
 * Drives SettingsActivity and the screens that its rows start, each built with Ui.next: phone and
 * password changes, advice, the version check, about, the server switch and logout. Each test gets
 * its own server through the rule, so changes the server keeps last for that test only; the final
 * login with the new phone and password confirms they were kept. The helpers type into fields,
 * read text, and wait for an expected toast.
 */
package com.dalbevio.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevio.order.R;
import com.dalbevio.order.StubServerRule;
import com.dalbevio.order.Ui;
import com.dalbevio.order.framework.storage.environment.Preferences;
import com.dalbevio.order.framework.storage.environment.PreferencesID;
import com.dalbevio.order.framework.utils.UserUtils;
import com.dalbevio.order.framework.widget.dialog.StandardDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void phoneAndPasswordChangesAreCheckedAndKept() throws Exception {
        // The first test user is used here; the second user's phone serves below as a number that
        // is already taken.
        Ui.login("13800000001", "123456");
        SettingsActivity settings = Ui.launch(SettingsActivity.class);

        settings.findViewById(R.id.txt_settings_phone).performClick();
        Activity phone = Ui.next();
        // A seven-digit number is rejected on the screen, with no request, so the toast is checked
        // with no wait.
        submit(phone, R.id.btn_update_mobile, R.id.et_new_mobile, "1391234");
        assertEquals("请输入11位的手机号码", ShadowToast.getTextOfLatestToast());
        submit(phone, R.id.btn_update_mobile, R.id.et_new_mobile, "13800000002");
        toast("修改手机号失败！该手机号已被其他用户使用");
        // A successful change updates both the label on this screen and the cached user info
        // checked below.
        submit(phone, R.id.btn_update_mobile, R.id.et_new_mobile, "13912345678");
        toast("修改手机号成功！");
        assertEquals("联系人手机号码：13912345678", text(phone, R.id.txt_user_mobile));
        assertEquals("13912345678", UserUtils.getUserInfo().getPhone());

        settings.findViewById(R.id.txt_settings_password).performClick();
        Activity password = Ui.next();
        // submit sets fields in id and text pairs; the new password and its confirmation differ by
        // one letter here.
        submit(password, R.id.btn_update_pwd, R.id.et_old_pwd_settings, "123456",
                R.id.et_new_pwd_settings, "new-pwd", R.id.et_confirm_pwd_settings, "new-pwe");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // The new password field is not set here and keeps its earlier value, so the new password
        // and its confirmation match and only the wrong old password makes the server refuse.
        submit(password, R.id.btn_update_pwd, R.id.et_old_pwd_settings, "654321",
                R.id.et_confirm_pwd_settings, "new-pwd");
        toast("修改密码失败！原密码错误");
        // Only the old password changes; the new password and its confirmation still hold the
        // matching values from the earlier calls.
        submit(password, R.id.btn_update_pwd, R.id.et_old_pwd_settings, "123456");
        toast("修改密码成功！");
        // A successful change clears the new password field.
        assertEquals("", text(password, R.id.et_new_pwd_settings));

        // The stand-in kept both: the new phone logs in with the new password.
        UserUtils.logout();
        // Ui.login fails after ten seconds unless the server accepts the new phone with the new
        // password.
        Ui.login("13912345678", "new-pwd");
    }

    @Test
    public void adviceVersionCheckAndAbout() throws Exception {
        // The second test user, whose phone the first test treats as taken.
        Ui.login("13800000002", "abc123");
        SettingsActivity settings = Ui.launch(SettingsActivity.class);

        settings.findViewById(R.id.txt_settings_advise).performClick();
        Activity advise = Ui.next();
        // An empty text is caught on the screen; blank text passes that check and is refused by
        // the server instead.
        submit(advise, R.id.btn_submit_advise, R.id.et_advise, "");
        assertEquals("请输入建议", ShadowToast.getTextOfLatestToast());
        submit(advise, R.id.btn_submit_advise, R.id.et_advise, "  "); // not empty here, blank there
        toast("提交失败!意见内容不能为空");
        submit(advise, R.id.btn_submit_advise, R.id.et_advise, "希望增加发票下载");
        toast("提交成功");
        // A successful submit clears the text field.
        assertEquals("", text(advise, R.id.et_advise));

        settings.findViewById(R.id.txt_settings_version_info).performClick();
        Activity version = Ui.next();
        // The version name shown comes from the package info, here 1.0.
        assertEquals("版本1.0", text(version, R.id.txt_version_name));
        version.findViewById(R.id.btn_check_update).performClick();
        // The update dialog shows only after the request returns, and the wait looks for a
        // StandardDialog in particular.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof StandardDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本v1.1\n是否更新？", ((TextView) dialog.findViewById(R.id.txt_dialog_main_content_text)).getText().toString());

        // The app at the stand-in's version 1.1: nothing newer.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.1";
        // With the installed version name now equal to the server's, the same button shows the
        // up-to-date toast and not the dialog.
        version.findViewById(R.id.btn_check_update).performClick();
        toast("您当前已经是最新版本！");

        settings.findViewById(R.id.txt_settings_about).performClick();
        assertEquals(AboutActivity.class, Ui.next().getClass());
    }

    @Test
    public void switchServerThenUser() throws Exception {
        Ui.login("13800000001", "123456");
        SettingsActivity settings = Ui.launch(SettingsActivity.class);
        TextView server = (TextView) settings.findViewById(R.id.txt_settings_switch_server);
        // The label names the server in use; the domain server is shown first.
        assertEquals("切换服务器(当前连接域名服务器)", server.getText().toString());
        server.performClick();
        assertEquals("切换服务器(当前连接IP服务器)", server.getText().toString());
        // The default passed is 0, so the check passes only if the click actually stored 1.
        assertEquals(1, Preferences.getInt(PreferencesID.SERVER_TYPE, 0));

        settings.findViewById(R.id.txt_settings_logout).performClick();
        // Logout asks for confirmation in a dialog; confirming logs out, finishes settings and
        // starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_standard_dialog_confirm).performClick();
        assertFalse(UserUtils.isAlreadyLogin());
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        Ui.login("13800000001", "123456"); // through the IP server's address

        // A second click switches back to the domain server.
        server.performClick();
        assertEquals("切换服务器(当前连接域名服务器)", server.getText().toString());
        // The default passed here is 1, so only a stored 0 passes the check.
        assertEquals(0, Preferences.getInt(PreferencesID.SERVER_TYPE, 1));
    }

    /** Types the values (view id, text pairs) into the screen's fields and presses the button. */
    private static void submit(Activity activity, int button, Object... fields) {
        // fields must come in pairs of a view id and its text: submit(a, b, id1, "x", id2, "y")
        // sets two fields before clicking b.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        activity.findViewById(button).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the expected toast. If it never comes, the assertEquals reports the last toast
     * against the expected one, which says more than the timeout message does.
     */
    private static void toast(String expected) throws Exception {
        try {
            Ui.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(expected, ShadowToast.getTextOfLatestToast());
        }
    }
}
