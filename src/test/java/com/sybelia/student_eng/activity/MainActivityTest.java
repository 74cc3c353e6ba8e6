/*
 * Robolectric tests of MainActivity after a real login through LoginActivity against SchoolServer
 * running in-process. They cover tab switching, the two-press back exit, the notice dot, the
 * forced and optional update dialogs, the update service's stored check, and push client binding.
 * Server data is changed through SchoolServer.state() before logging in, and the server is stopped
 * after each test. login and main are public and static, so other test classes can reuse the same
 * login path.
 */
package com.sybelia.student_eng.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.igexin.sdk.PushManager;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.fragment.HomeFragment;
import com.sybelia.student_eng.fragment.SetFragment;
import com.sybelia.student_eng.fragment.WorkFragment;
import com.sybelia.student_eng.service.AutoUpdateService;
import com.sybelia.student_eng.set.activity.LoginTest;
import com.sybelia.student_eng.util.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, notice dot, back, version check, push binding. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Stops SchoolServer after each test, before the next test's host call starts it again on the
     * same port.
     */
    @After
    public void stopServer() {
        SchoolServer.stop();
    }

    /** Logs in through LoginActivity against the stand-in server; returns the MainActivity intent it starts. */
    public static Intent login(String user, String password) throws Exception {
        // host starts the server on the port taken from debug_api_url before LoginTest.login
        // drives the login screen. started then waits up to ten seconds for MainActivity to be
        // launched and checks its class.
        AppRun.host();
        LoginTest.login(user, password);
        return AppRun.started(MainActivity.class);
    }

    public static MainActivity main(String user, String password) throws Exception {
        // pass(0) runs tasks already queued on the main looper, such as fragment commits, before
        // the test inspects the screen.
        MainActivity main = AppRun.open(login(user, password));
        AppRun.pass(0);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // The fragment now in the main_fragment container, which shows which tab's page is
        // displayed.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * Sets api and min_api on the server's version object. The tests pair 2,2 with the dialog that
     * has no negative button, and 2,1 with the one that has a postpone button.
     */
    private static void version(int api, int minApi) {
        SchoolServer.state().getAsJsonObject("version").addProperty("api", api);
        SchoolServer.state().getAsJsonObject("version").addProperty("min_api", minApi);
    }

    @Test
    public void tabsShowTheirPagesAndBackAsksTwice() throws Exception {
        MainActivity main = main("stu01", "123456");
        assertTrue(shown(main) instanceof HomeFragment);
        // Every tab click is followed by pass(0), so the fragment transaction runs before the
        // check.
        main.findViewById(R.id.tab_work_layout).performClick();
        AppRun.pass(0);
        assertTrue(shown(main) instanceof WorkFragment);
        // The selected icon is checked by the resource id its drawable was created from, read
        // through the drawable's shadow.
        assertEquals(R.drawable.tab_work_selected,
                shadowOf(((ImageView) main.findViewById(R.id.tab_work_img)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.tab_set_layout).performClick();
        AppRun.pass(0);
        assertTrue(shown(main) instanceof SetFragment);
        main.findViewById(R.id.tab_home_layout).performClick();
        AppRun.pass(0);
        assertTrue(shown(main) instanceof HomeFragment);

        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));    // left to the system
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the toast and keeps the activity. The second press,
        // right after, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次点击确定退出软件", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void noticeDotShowsForNewTimeOnlyUntilSeen() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, login("stu01", "123456")).setup();
        View dot = c.get().findViewById(R.id.tongzhi);
        // The dot appears once the server's reply arrives on a background thread, hence the wait.
        assertTrue(AppRun.await(() -> dot.getVisibility() == View.VISIBLE));
        c.pause().resume();   // the newest time is now the stored one
        // The dot must be gone after resuming.
        assertTrue(AppRun.await(() -> dot.getVisibility() == View.GONE));
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // With mounted storage the download can write its file; the test below uses unmounted
        // storage to get the failure path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppRun.host();
        // Set before main so the version check after login reads it.
        version(2, 2);
        main("stu01", "123456");
        // Waits for the dialog that contains the server's update text, skipping any progress
        // dialog shown before it.
        AlertDialog d = AppRun.dialog("修复已知问题");
        // No negative button was set, so its view is gone and the forced update cannot be
        // postponed.
        assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // The install intent comes only after the download finishes, so the test waits for it.
        assertTrue(AppRun.await(() -> (install[0] = AppRun.nextStarted()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The intent has the APK package MIME type, and its data path is the downloaded file. A
        // length above zero shows that bytes were written.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void aFailedUpdateDownloadClosesItsDialogAndSaysSo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AppRun.host();
        version(2, 2);
        main("stu01", "123456");
        AppRun.<AlertDialog>dialog("修复已知问题").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Taken right after the click, the latest dialog is the download progress dialog, and it
        // must be closed after the failure.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        // No install intent is started when the download fails.
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void optionalUpdateNotNowStoresTheDay() throws Exception {
        AppRun.host();
        // min_api 1 with api 2 brings up the dialog with a postpone button.
        version(2, 1);
        main("stu01", "123456");
        AlertDialog d = AppRun.dialog("修复已知问题");
        assertEquals("暂不升级", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Clicking postpone must store today's date in yyyy-MM-dd form under last_day.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.pass(0);
        assertEquals(Tools.getNowTimeWithFormat("yyyy-MM-dd"), PreferencesManager.getInstance().getString("last_day", ""));
    }

    @Test
    public void autoUpdateServiceStoresVersionCheck() throws Exception {
        AppRun.host();
        version(2, 1);
        // Creates the service and delivers one start command. The test then waits until a
        // VersionCheck string appears in preferences.
        Robolectric.buildService(AutoUpdateService.class).create().startCommand(0, 1);
        assertTrue(AppRun.await(() -> PreferencesManager.getInstance().getString("VersionCheck", null) != null));
        // getVersionCheckData parses the stored JSON back. With api 2 and min_api 1, the update
        // field must be "1".
        assertEquals("1", Tools.getVersionCheckData().getUpdate());
    }

    @Test
    public void pushClientIdIsBound() throws Exception {
        main("stu01", "123456");
        // Waits for bindDevice to become true. The server's first account must then hold the same
        // client id that PushManager reports for the application.
        assertTrue(AppRun.await(() -> PreferencesManager.getInstance().getBoolean("bindDevice", false)));
        String id = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        assertEquals(id, SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject().get("client_id").getAsString());
    }
}
