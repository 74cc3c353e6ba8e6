/*
 * Tests the settings tab against the SchoolServer: the profile, choosing a textbook, changing
 * class by area and class number, the system message and feedback dialogs. setTab switches tabs
 * and returns the fragment now in main_fragment. pick waits for an async list to fill and then
 * clicks a row as a user tap would. Several tests check the server's state or replies as well as
 * the screen, so the change is known to have reached the server.
 */
package com.sybelia.student_eng.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.activity.MainActivityTest;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.set.activity.BookSetActivity;
import com.sybelia.student_eng.set.activity.ClassSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab: profile, textbook, class, system messages, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class SetFragmentTest {

    @After
    public void stopServer() {
        // Runs after every test so the server a test used is shut down.
        SchoolServer.stop();
    }

    private static View setTab(MainActivity main) {
        // The tab click swaps the fragment in main_fragment, so its view is looked up after the
        // switch.
        main.findViewById(R.id.tab_set_layout).performClick();
        AppRun.pass(0);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    private static void pick(ListView list, int position) {
        // Waits until the list has at least position + 1 rows. The row view is then built
        // directly, because performItemClick needs one to pass to the listener.
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void showsTheProfileFromTheServer() throws Exception {
        View page = setTab(MainActivityTest.main("stu01", "123456"));
        TextView subject = page.findViewById(R.id.set_subject);
        // The profile arrives asynchronously; a filled subject label marks the reply as handled.
        assertTrue(AppRun.await(() -> subject.length() > 0));
        assertEquals("张小明", AppRun.text(page.findViewById(R.id.set_name)));
        assertEquals("中原路小学", AppRun.text(page.findViewById(R.id.set_school)));
        assertEquals("三年级(1)班", AppRun.text(page.findViewById(R.id.set_class)));
        assertEquals("英语(已开通)", subject.getText().toString());
    }

    @Test
    public void choosingABookEndsNoBook() throws Exception {
        // stu02 is the account that starts with no textbook, as the 未设置 label confirms.
        setTab(MainActivityTest.main("stu02", "654321")).findViewById(R.id.set_book).performClick();
        BookSetActivity books = AppRun.next(BookSetActivity.class);
        TextView now = books.findViewById(R.id.book_now);
        assertTrue(AppRun.await(() -> now.length() > 0));
        assertEquals("当前教材：未设置", now.getText().toString());
        pick(books.findViewById(R.id.book_list), 0);
        assertTrue(AppRun.await(books::isFinishing));
        // A chosen book ends the screen with result code 1.
        assertEquals(1, shadowOf(books).getResultCode());

        HttpURLConnection c = (HttpURLConnection) new URL(ConnectionServer.BASE_URL + "/english/word/chapters/").openConnection();
        // Uses the app's stored session id, so the server reply shows whether this student now has
        // a book.
        c.setRequestProperty("sessionid", PreferencesManager.getInstance().getString("sessionid", ""));
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"response\":\"ok\""));
    }

    @Test
    public void classIsSetByAreaAndNumber() throws Exception {
        AppRun.host();
        // A second class numbered 302 is added to the server so there is a class to switch to.
        JsonObject other = SchoolServer.state().getAsJsonArray("classes").get(0).getAsJsonObject().deepCopy();
        other.addProperty("id", "302");
        other.addProperty("number", "302");
        other.addProperty("name", "三年级(2)班");
        SchoolServer.state().getAsJsonArray("classes").add(other);
        setTab(MainActivityTest.main("stu01", "123456")).findViewById(R.id.set_classset).performClick();
        ClassSetActivity cls = AppRun.next(ClassSetActivity.class);
        TextView now = cls.findViewById(R.id.class_now);
        assertTrue(AppRun.await(() -> now.getText().toString().equals("当前班级：中原路小学 三年级(1)班")));

        pick(cls.findViewById(R.id.area_list), 0);
        ((EditText) cls.findViewById(R.id.class_number)).setText("399");
        cls.findViewById(R.id.class_btn).performClick();
        assertTrue(AppRun.await(() -> "没有找到该班级".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) cls.findViewById(R.id.class_number)).setText("302");
        cls.findViewById(R.id.class_btn).performClick();
        // Only the class name changes; the school stays the same because the area chosen is the
        // first one.
        assertTrue(AppRun.await(() -> now.getText().toString().equals("当前班级：中原路小学 三年级(2)班")));
    }

    @Test
    public void systemMessagesAndFeedbackDialogs() throws Exception {
        View page = setTab(MainActivityTest.main("stu01", "123456"));
        page.findViewById(R.id.set_sysinfo).performClick();
        AlertDialog messages = AppRun.dialog("同步英语学生版上线了");
        messages.dismiss();

        page.findViewById(R.id.set_advice).performClick();
        AppRun.pass(0);
        AlertDialog advice = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(advice).getView()).setText("希望多些听力练习");
        advice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
        // The first account is stu01, and its advice list on the server must now hold the text
        // sent.
        assertEquals("希望多些听力练习", SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonArray("advice").get(0).getAsString());
    }
}
