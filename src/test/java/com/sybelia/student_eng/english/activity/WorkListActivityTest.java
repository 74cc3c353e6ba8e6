/*
 * Covers the homework items screen: its header and item rows, what each item's button starts, how
 * a one-item homework is handled, and how it behaves when audio downloads fail. It provides login,
 * homework, item and text for other tests. Call login first, because homework opens the screen as
 * the logged-in student and waits for its item list. item then finds a row by its name and returns
 * that row's button, which the tests click to move on to the next screen.
 */
package com.sybelia.student_eng.english.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.math.bean.WorkDataBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

import static com.sybelia.student_eng.AppRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework's items (WorkListActivity). */
@RunWith(RobolectricTestRunner.class)
public class WorkListActivityTest {

    @After
    public void stopServer() {
        // Runs after every test so the server a test used is shut down.
        SchoolServer.stop();
    }

    /** Logs stu01 in through the app's login request and stores the session as LoginActivity does. */
    public static void login() throws Exception {
        TextRun.login("stu01", "123456");
    }

    /** The items screen of a homework, as the homework tab opens it, once its list has loaded. */
    public static ActivityController<WorkListActivity> homework(String taskId) {
        // The screen only needs the task id and the date; the date becomes the header text
        // followed by 作业.
        WorkDataBean work = new WorkDataBean();
        work.setTask_id(taskId);
        work.setDate("2024-09-02");
        ActivityController<WorkListActivity> c = Robolectric.buildActivity(WorkListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkListActivity.class).putExtra("workDataBean", work)).setup();
        ListView list = c.get().findViewById(R.id.lv_worklist);
        // A one-item homework opens that item and finishes itself without a list, so being
        // finished also ends the wait.
        assertTrue(AppRun.await(() -> list.getAdapter() != null || c.get().isFinishing()));
        return c;
    }

    /** The row of the named item: its button. */
    public static TextView item(WorkListActivity a, String name) {
        ListView list = a.findViewById(R.id.lv_worklist);
        // Builds the rows so they can be searched by their tv_item_work label.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_work)).getText().toString()))
                return row.findViewById(R.id.bt_item_work);
        }
        // An unknown name fails the test rather than returning null.
        throw new AssertionError("no item " + name);
    }

    @Test
    public void listsTheItemsAndStartsEachPractice() throws Exception {
        login();
        WorkListActivity list = homework("1").get();
        assertEquals("2024-09-02作业", ((TextView) list.findViewById(R.id.top_infotxt)).getText().toString());
        assertEquals("去测试", item(list, "Unit 1 单词认读").getText().toString());

        item(list, "Unit 1 单词认读").performClick();
        EngWordSelectActivity select = next(EngWordSelectActivity.class);
        // The item's id is kept in a static field on the screen, which later screens and the
        // submission read.
        assertEquals("12", WorkListActivity.workItemId);
        assertTrue(AppRun.text(select.getWindow().getDecorView()).contains("hello\n你好"));

        item(list, "Unit 1 情景对话").performClick();
        assertFalse(next(EngchapterChoiceRuleActivity.class).isFinishing());

        item(list, "Unit 1 气球打单词").performClick();
        WebActivity web = next(WebActivity.class);
        // Returning false means the web screen does not consume the key, so the system handles
        // volume.
        assertFalse("a volume key is left to the system",
                web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(ConnectionServer.BASE_URL + "/yy/balloon/10101/1/?object_id=17",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_activity)).getLastLoadedUrl());
        assertFalse(list.isFinishing());
    }

    @Test
    public void aSingleItemHomeworkOpensItsItemAndCloses() throws Exception {
        login();
        ActivityController<WorkListActivity> c = homework("2");
        // No list interaction is needed here: homework 2 has one item, so loading it goes straight
        // to word selection.
        EngWordSelectActivity select = next(EngWordSelectActivity.class);
        assertEquals("Unit 2 Let's talk单词测听写", ((TextView) select.findViewById(R.id.top_infotxt)).getText().toString());
        assertEquals("21", WorkListActivity.workItemId);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void aFailedAudioDownloadStopsWithANoticeAndATapAgainLoads() throws Exception {
        login();
        JsonObject lesson = ChapterChoiceTest.firstLesson();
        // Breaks the second word's audio link, so the first word downloads before the failure.
        lesson.getAsJsonArray("words").get(1).getAsJsonObject().addProperty("audio", "gone");
        JsonObject third = lesson.getAsJsonArray("sentences").get(2).getAsJsonObject();
        third.addProperty("audio", "gone");    // dead links after ones that download
        WorkListActivity list = homework("1").get();
        // Each of the three items needs audio that now fails; each must stop with the 下载失败 notice
        // and start nothing.
        for (String name : new String[] {"Unit 1 单词认读", "Unit 1 课文跟读", "Unit 1 情景对话"}) {
            item(list, name).performClick();
            TextRun.stopped("下载失败");
        }
        assertNull(AppRun.nextStarted());
        // Puts back a working link for the third sentence, and a second tap on the same item then
        // gets through.
        third.addProperty("audio", "u1s3");
        item(list, "Unit 1 课文跟读").performClick();
        AppRun.started(EngChapterRepeatsActivity.class);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
