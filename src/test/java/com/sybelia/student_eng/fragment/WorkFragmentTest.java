/*
 * Tests the homework tab: the homework list and its items screen, the notice list and a notice's
 * screen, the hint shown when there is no homework, and loading an older page. workTab switches to
 * the tab and returns its view. row waits for the XListView's adapter to be filled, then builds
 * row i past the header. Some tests change the server's homework list before logging in so the tab
 * loads that data.
 */
package com.sybelia.student_eng.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.activity.MainActivityTest;
import com.sybelia.student_eng.english.activity.WorkListActivity;
import com.sybelia.student_eng.english.activity.WorkSourceActivity;
import com.sybelia.student_eng.widgets.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The homework tab: homework and notice lists, their screens, the empty hint, load more. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    @After
    public void stopServer() {
        // Runs after every test so the server a test used is shut down.
        SchoolServer.stop();
    }

    private static View workTab(MainActivity main) {
        main.findViewById(R.id.tab_work_layout).performClick();
        AppRun.pass(0);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getView();
    }

    /** Row i of the list (after the list's header), as the list builds it. */
    private static View row(XListView list, int i) {
        // The adapter counts a header and a footer as well as the rows, so row i exists once the
        // count exceeds i + 2. It sits at position i + 1.
        assertTrue(AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > i + 2));
        return list.getAdapter().getView(i + 1, null, list);
    }

    @Test
    public void homeworkListedAndOpensItsItems() throws Exception {
        XListView list = workTab(MainActivityTest.main("stu01", "123456")).findViewById(R.id.listView);
        View newest = row(list, 0);
        // The newest homework comes first; AppRun.text joins the row's texts with line breaks.
        assertEquals("2024-09-09\nUnit 2：单词听写\n做作业", AppRun.text(newest));
        newest.findViewById(R.id.item_do_work).performClick();
        Activity work = AppRun.next(WorkListActivity.class);
        assertTrue(AppRun.await(() -> AppRun.text(work.getWindow().getDecorView()).contains("Unit 2 单词听写")));
    }

    @Test
    public void noticesListedAndOneShowsItsText() throws Exception {
        View page = workTab(MainActivityTest.main("stu01", "123456"));
        // Switches the same list over to notices, so the test waits for a notice row instead of a
        // homework one.
        page.findViewById(R.id.rl_worknotify).performClick();
        XListView list = page.findViewById(R.id.listView);
        assertTrue(AppRun.await(() -> AppRun.text(row(list, 0)).contains("英语听写安排")));
        row(list, 0).findViewById(R.id.ziyuan_layout).performClick();
        Activity notice = AppRun.next(WorkSourceActivity.class);
        assertTrue(AppRun.text(notice.getWindow().getDecorView()).contains("英语听写安排"));
        assertEquals("英语听写安排", AppRun.text(notice.findViewById(R.id.top_infotxt)));
        assertEquals("英语听写安排", AppRun.text(notice.findViewById(R.id.source_text)));
        assertEquals("2024-09-06", AppRun.text(notice.findViewById(R.id.time_text)));
    }

    @Test
    public void noHomeworkShowsTheHint() throws Exception {
        AppRun.host();
        SchoolServer.state().add("homework", new JsonArray());
        View page = workTab(MainActivityTest.main("stu01", "123456"));
        assertTrue(AppRun.await(() -> page.findViewById(R.id.text_view2).getVisibility() == View.VISIBLE));
        assertEquals("暂无作业记录", AppRun.text(page.findViewById(R.id.text_view2)));
        assertEquals(View.GONE, page.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheOlderPage() throws Exception {
        AppRun.host();
        JsonArray homework = SchoolServer.state().getAsJsonArray("homework");
        // Adds ten copies of the second homework with task ids 3 to 12, making twelve in all.
        for (int id = 3; id <= 12; id++) {
            JsonObject t = homework.get(1).getAsJsonObject().deepCopy();
            t.addProperty("task_id", "" + id);
            homework.add(t);
        }
        XListView list = workTab(MainActivityTest.main("stu01", "123456")).findViewById(R.id.listView);
        // Waits for ten rows, the first page; the two older ones only come with load more.
        row(list, 9);
        ListAdapter rows = list.getAdapter();
        rows.getView(rows.getCount() - 1, null, list).performClick();   // the "加载更多" footer
        // Twelve rows plus header and footer gives 14 once the older page is appended.
        assertTrue(AppRun.await(() -> list.getAdapter().getCount() == 12 + 2));
        // The last row is one of the copies of the second homework, which is a Unit 1 homework.
        assertTrue(AppRun.text(row(list, 11)).contains("Unit 1"));
    }
}
