/*
 * Tests the password paths: a reset by SMS code from the login screen, and a change of password
 * from the settings tab, each against SchoolServer. No real SMS is sent, so the code is read from
 * the first account's sms_code in the server's state. Some tests leave a screen before the server
 * replies and then wait for the reply's toast. setUp starts the server and tearDown stops it, so
 * each test runs with its own server.
 */
package com.sybelia.student_eng.set.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.activity.SetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset the password by SMS, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() throws Exception {
        // Starts SchoolServer on the port in debug_api_url, which the app sends its requests to.
        AppRun.host();
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so the server is never left running into the next
        // test.
        SchoolServer.stop();
    }

    private RegisteSMSActivity smsScreen(String phone) throws Exception {
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.get_sms_pass).performClick();
        RegisteSMSActivity a = AppRun.open(AppRun.nextStarted());
        ((TextView) a.findViewById(R.id.add_count)).setText(phone);
        // Asks for a code for the number and returns without waiting for the reply.
        a.findViewById(R.id.reGetPassBtn).performClick();
        return a;
    }

    private static String smsCode() {
        // null until the server has stored a code for its first account, which lets callers wait
        // until the code exists.
        return SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject().has("sms_code")
                ? SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject().get("sms_code").getAsString() : null;
    }

    private static void set(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsResetGivesNewPasswordThatLogsIn() throws Exception {
        RegisteSMSActivity a = smsScreen("13800000001");
        assertTrue(AppRun.await(() -> smsCode() != null));
        // The button stays disabled while the countdown before a new code runs.
        assertTrue(AppRun.await(() -> !a.findViewById(R.id.reGetPassBtn).isEnabled())); // countdown runs
        set(a, R.id.add_pass, smsCode());
        a.findViewById(R.id.putInfoBtn).performClick();
        AlertDialog d = AppRun.dialog("新密码");
        // The dialog's message tells the new password, six digits long, and the test logs in with
        // it.
        Matcher m = Pattern.compile("您的新密码是：(\\d{6})").matcher(shadowOf(d).getMessage());
        assertTrue(String.valueOf(shadowOf(d).getMessage()), m.find());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pass(100);
        // After the dialog's button, the login screen is started.
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        LoginTest.loginOk("stu01", m.group(1));
    }

    @Test
    public void leavingBeforeTheReplyShowsNoError() {
        // ask for a code, then for the new password, each time leaving the screen before the reply
        ActivityController<RegisteSMSActivity> c = Robolectric.buildActivity(RegisteSMSActivity.class).setup();
        set(c.get(), R.id.add_count, "13800000001");
        c.get().findViewById(R.id.reGetPassBtn).performClick();
        // The screen is destroyed before the server replies; the toast below must still come from
        // that reply.
        c.pause().stop().destroy();
        assertTrue(AppRun.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        c = Robolectric.buildActivity(RegisteSMSActivity.class).setup();
        set(c.get(), R.id.add_count, "13800000001");
        set(c.get(), R.id.add_pass, smsCode());
        c.get().findViewById(R.id.putInfoBtn).performClick();
        c.pause().stop().destroy();
        assertTrue(AppRun.await(() -> "密码已重置".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void unregisteredNumberIsRefused() throws Exception {
        RegisteSMSActivity a = smsScreen("13900000000");
        // A number with no account is refused with a toast.
        assertTrue(AppRun.await(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast())));
        AppRun.pass(1500);
        // After 1.5 s of app clock the button is enabled, so a refused number leaves nothing to
        // keep the student from asking again.
        assertTrue(a.findViewById(R.id.reGetPassBtn).isEnabled());
    }

    @Test
    public void changePasswordFieldChecks() {
        // The current password the screen checks against is stored here in plain text.
        PreferencesManager.getInstance().putString("str_password", "123456");
        SetPasswordActivity a = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Four refusals: a wrong current password, two new passwords that differ, and new
        // passwords of 5 and 17 characters, which lie just outside the 6 to 16 allowed.
        String[][] cases = {{"12345", "abcdef", "abcdef", "当前密码错误"}, {"123456", "abcdef", "abcdeg", "两次输入密码不一致"},
                {"123456", "abcde", "abcde", "密码长度为6-16个字符"}, {"123456", "abcdefghijklmnopq", "abcdefghijklmnopq", "密码长度为6-16个字符"}};
        for (String[] c : cases) {
            set(a, R.id.et_curword, c[0]);
            set(a, R.id.et_newword1, c[1]);
            set(a, R.id.et_newword2, c[2]);
            a.findViewById(R.id.bt_confirm).performClick();
            // Each toast is read at once after the click, so each check is made before any request
            // is sent.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        AppRun.pass(1000);
        // No case led to a change: after 1 s of app clock no screen has opened.
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void changePasswordFromSettingsThenLogInWithIt() throws Exception {
        // Logged in as stu01 with 123456, the current password typed below.
        MainActivity main = LoginTest.settings();
        main.findViewById(R.id.set_password).performClick();
        SetPasswordActivity a = AppRun.open(AppRun.nextStarted());
        set(a, R.id.et_curword, "123456");
        set(a, R.id.et_newword1, "abcdef");
        set(a, R.id.et_newword2, "abcdef");
        a.findViewById(R.id.bt_confirm).performClick();
        assertTrue(AppRun.await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Changing the password also clears the session id, so the new password must be used to
        // log in again.
        assertEquals("", PreferencesManager.getInstance().getString("sessionid", "x"));
        LoginTest.loginOk("stu01", "abcdef");
    }
}
