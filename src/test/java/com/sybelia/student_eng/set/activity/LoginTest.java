/*
 * Tests of logging in, registering and logging out, run on the real LoginActivity, RegisteActivity
 * and MainActivity against SchoolServer. setUp starts the server and tearDown stops it, so each
 * test runs with its own server. login only types and clicks, while loginOk also waits for
 * MainActivity to be started. settings logs in, opens the settings tab and empties the queue of
 * started screens, so a test that uses it sees only the screens that open after that point.
 * Results are read from the toasts, the popups, the started intents and PreferencesManager.
 */
package com.sybelia.student_eng.set.activity;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

    /** Types the account on the real login screen and clicks 登录; returns the screen. */
    public static LoginActivity login(String user, String pw) {
        // setup() takes the screen to resumed, as a user would see it, before the fields are typed
        // into.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.login_account)).setText(user);
        ((TextView) a.findViewById(R.id.login_pasw)).setText(pw);
        // Returns without waiting: the request may still be going, so callers wait for the outcome
        // they expect.
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    /** Logs in and waits for MainActivity to be started. */
    static LoginActivity loginOk(String user, String pw) {
        LoginActivity a = login(user, pw);
        // AppRun.started waits up to 10 s for the intent and removes it from the queue, so later
        // nextStarted calls see only screens started after it.
        AppRun.started(MainActivity.class);
        return a;
    }

    /** Logs stu01 in, opens the main screen on its settings tab and drops the screens started so far. */
    static MainActivity settings() {
        loginOk("stu01", "123456");
        // The started intent is only recorded, so the main screen is built here separately from
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_set_layout).performClick();
        AppRun.pass(100);
        while (AppRun.nextStarted() != null) ;
        return main;
    }

    static PopupWindow popup() {
        // The latest popup window shown anywhere in the app, or null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void emptyAccountOrPasswordToasts() {
        login("", "123456");
        // Each empty field is refused with its own string resource, checked at once after the
        // click.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_isnull), ShadowToast.getTextOfLatestToast());
        login("stu01", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.passw_isnull), ShadowToast.getTextOfLatestToast());
        AppRun.pass(1000);
        // After 1 s of app clock no screen has opened, so neither attempt led to a login.
        assertEquals(null, AppRun.nextStarted());
    }

    @Test
    public void rightPasswordStoresSessionAndOpensMain() {
        assertTrue(loginOk("stu01", "123456").isFinishing());
        PreferencesManager p = PreferencesManager.getInstance();
        assertEquals("1", p.getString("school_type", "")); // with sessionid, the next launch goes to MainActivity
        // The session id the server gave back is stored, 32 characters long.
        assertEquals(32, p.getString("sessionid", "").length());
        assertEquals("1", p.getString("isExist", ""));
        assertEquals("301", p.getString("has_class", ""));
        assertEquals("stu01", p.getString("str_username", ""));
        // The default is "123456", so the check also fails when nothing was stored under
        // str_password at all.
        assertFalse(p.getString("str_password", "123456").contains("123456")); // a salted hash, not the password
    }

    @Test
    public void wrongPasswordShowsErrorPopup() {
        LoginActivity a = login("stu01", "000000");
        assertTrue(AppRun.await(() -> popup() != null && popup().isShowing()));
        assertEquals("账号或密码错误，请重新填写", ((TextView) popup().getContentView().findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // the popup, not a toast, tells the server's refusal
        assertEquals("", PreferencesManager.getInstance().getString("sessionid", ""));
        // The click goes straight to the activity's onClick, which handles tv_confirm and closes
        // the popup.
        a.onClick(popup().getContentView().findViewById(R.id.tv_confirm));
        assertFalse(popup().isShowing());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_btn).performClick();
        // The register screen is started as soon as the button is clicked, so no wait is needed
        // before reading the queue.
        RegisteActivity r = AppRun.open(AppRun.nextStarted());
        ListView areas = r.findViewById(R.id.area_list);
        // The area list is filled from the server's reply; the two areas it holds show that the
        // reply has arrived.
        assertTrue(AppRun.await(() -> areas.getAdapter() != null && areas.getAdapter().getCount() == 2));
        ((TextView) r.findViewById(R.id.regist_name)).setText("王小刚");
        ((TextView) r.findViewById(R.id.regist_class)).setText("301");
        // Picks the first area; a null view is enough for the list's item listener here.
        areas.performItemClick(null, 0, 0);
        r.findViewById(R.id.regist_btn).performClick();
        TextView result = r.findViewById(R.id.regist_result);
        assertTrue(AppRun.await(() -> result.getText().length() > 0));
        // The result text holds the new account and password as "账号：…\n密码：…"; \S+ takes each value
        // up to the line break.
        Matcher m = Pattern.compile("账号：(\\S+)\\n密码：(\\S+)").matcher(result.getText());
        assertTrue(result.getText().toString(), m.find());
        loginOk(m.group(1), m.group(2));
        assertEquals("", TBKTApplication.getInstance().getCookies()); // the server sets no cookie, so none is sent
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() {
        MainActivity main = settings();
        // bindDevice is set after logging in; the test waits for it to turn true, so the logout
        // below is seen to clear it.
        assertTrue(AppRun.await(() -> PreferencesManager.getInstance().getBoolean("bindDevice", false)));
        main.findViewById(R.id.set_logout).performClick();
        // The session id is already cleared when the click returns, so it is checked without
        // waiting; the default "x" tells a cleared value from a missing one.
        assertEquals("", PreferencesManager.getInstance().getString("sessionid", "x"));
        // the next account binds its own device for push
        assertFalse(PreferencesManager.getInstance().getBoolean("bindDevice", true));
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
