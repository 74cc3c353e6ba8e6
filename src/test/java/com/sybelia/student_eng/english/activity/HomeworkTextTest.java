/*
 * Runs the three text homework items of homework "1" (repeat "14", dialogue "15", recitation "16")
 * from WorkListActivity through to their result screens. It then checks what arrived under the
 * first account's "results" on the server and how the stored-result screens show it. Every test
 * logs in as stu01 and calls microphone() first. The server is stopped afterwards. Submission
 * happens in the background, so submitted() polls the server state until the item's entry appears.
 * storedResult() reopens the homework once "查看结果" shows and taps the item to reach the
 * stored-result screen.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

import static com.sybelia.student_eng.english.activity.TextPracticeTest.marks;
import static com.sybelia.student_eng.english.activity.TextRun.*;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.microphone;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.homework;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Text homework (WorkListActivity items 14, 15, 16): done once, submitted without re-test, then its stored result. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTextTest {

    @Before
    public void student() throws Exception {
        login("stu01", "123456");
        microphone();
    }

    @After
    public void freshServer() {
        SchoolServer.stop();
    }

    /** The result the server keeps for a homework item, once it has arrived. */
    static JsonObject submitted(String item) {
        // The first account in the server state is the one the tests log in as; await polls until
        // the item's result is present, and assertTrue fails if await gives up first.
        JsonObject stu01 = SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertTrue(AppRun.await(() -> stu01.has("results") && stu01.getAsJsonObject("results").has(item)));
        return stu01.getAsJsonObject("results").getAsJsonObject(item);
    }

    /** Opens the homework again and taps the item's "查看结果". */
    private static Intent storedResult(String item) {
        // Waiting for "查看结果" ensures the list shows items as done before one is tapped.
        WorkListActivity list = homework("1").get();
        view(list, "查看结果");
        item(list, item).performClick();
        return started();
    }

    @Test
    public void repeatHomeworkSubmitsAndShowsTheStoredResult() throws Exception {
        item(homework("1").get(), "Unit 1 课文跟读").performClick();
        Intent repeats = started();
        // The homework path passes work "1", unlike the chapter screen's "2".
        assertEquals("1", repeats.getStringExtra("work"));
        // Opening the repeat screen is enough for it to run through the sentences and start the
        // result screen.
        AppRun.open(repeats);
        EngChapterRepeatResultActivity result = AppRun.open(started());
        // In homework the re-test control is GONE once the result has been sent.
        assertEquals(View.GONE, result.findViewById(R.id.tv_reTest).getVisibility());
        JsonObject sent = submitted("14");
        assertEquals("10101", sent.get("cid").getAsString());
        assertEquals("100", sent.get("score").getAsString());
        // Four entries, one per sentence of the first lesson (Sarah, Mike, Sarah, Mike), with an
        // overall score of "100".
        assertEquals(4, sent.getAsJsonArray("lists").size());

        EngChapterRepeatResultActivity2 stored = AppRun.open(storedResult("Unit 1 课文跟读"));
        // Gives the stored-result screen 100 ms of app time to fill its list before the marks are
        // read.
        AppRun.pass(100);
        assertEquals("A", ((TextView) stored.findViewById(R.id.tv_sum_mark)).getText().toString());
        assertEquals("AAAA", marks(stored));
        // Title and kind are joined without a separator in the screen text.
        assertTrue(text(stored).contains("Unit 1 Let's talk课文跟读"));
    }

    @Test
    public void aRecitationThatCannotBeSentOffersReTest() throws Exception {
        item(homework("1").get(), "Unit 1 课文背诵").performClick();
        EngChapterReciteReadyActivity ready = AppRun.open(started());
        // The ready screen is given 2000 ms of app time before "开始背诵" is tapped.
        AppRun.pass(2000);
        click(ready, "开始背诵");
        AppRun.open(started());
        // The result screen's Intent is taken before the server is stopped, so only the sending
        // fails.
        Intent next = started();
        SchoolServer.stop();    // the network is gone when the result is sent
        EngChapterReciteResultActivity result = AppRun.open(next);
        // When sending fails, the re-test control turns VISIBLE, polled because the failure
        // arrives later.
        assertTrue(AppRun.await(() -> result.findViewById(R.id.tv_reTest).getVisibility() == View.VISIBLE));
    }

    @Test
    public void dialogueHomeworkSubmitsTheChosenRoleAndShowsTheStoredResult() throws Exception {
        item(homework("1").get(), "Unit 1 情景对话").performClick();
        EngchapterChoiceRuleActivity roles = AppRun.open(started());
        click(roles, "Mike");
        // After choosing Mike, "对话练习" on the ready screen starts the dialogue, whose end opens the
        // result screen.
        click(AppRun.open(started()), "对话练习");
        AppRun.open(started());
        EngChapterDialogResultActivity result = AppRun.open(started());
        // The dialogue result screen hides re-test with INVISIBLE, where the repeat and recitation
        // screens use GONE.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_reTest).getVisibility());
        JsonObject sent = submitted("15");
        assertEquals(2, sent.getAsJsonArray("lists").size());
        // Only Mike's two lines are sent, and each line records the chosen role, "2" on the first.
        assertEquals("2", sent.getAsJsonArray("lists").get(0).getAsJsonObject().get("role").getAsString());

        EngChapterDialogResultActivity2 stored = AppRun.open(storedResult("Unit 1 情景对话"));
        AppRun.pass(100);
        String shown = text(stored);
        // The stored result shows only the chosen role's lines, each marked A.
        assertTrue(shown, shown.contains("Hi! I'm Mike.") && shown.contains("My name is Mike.") && !shown.contains("Sarah."));
        assertEquals("AA", marks(stored));
    }

    @Test
    public void reciteHomeworkSubmitsTheRecordingAndShowsTheStoredResult() throws Exception {
        item(homework("1").get(), "Unit 1 课文背诵").performClick();
        EngChapterReciteReadyActivity ready = AppRun.open(started());
        AppRun.pass(2000);
        click(ready, "开始背诵");
        EngChapterReciteActivity recite = AppRun.open(started());
        // The end control stays hidden while reciting.
        assertEquals(View.GONE, recite.findViewById(R.id.iv_end).getVisibility());
        // 重新开始 after a moment abandons the first take
        assertTrue(AppRun.await(() -> ((TBKTApplication) recite.getApplication()).aiEngineUtils.recorder.isRunning()));
        AppRun.pass(1500);
        // Restarting after 1500 ms of app time, once the recorder runs, starts a second take.
        recite.findViewById(R.id.iv_reStart).performClick();
        Intent next = started();
        // both takes were scored before the result screen opened
        assertEquals(2, EngChapterReciteActivity.reciteAudios.size());
        EngChapterReciteResultActivity result = AppRun.open(next);
        assertEquals(View.GONE, result.findViewById(R.id.tv_reTest).getVisibility());
        JsonObject sent = submitted("16");
        assertEquals("10101", sent.get("cid").getAsString());
        // The take's local sound path from the result Intent must appear inside the recording
        // string sent to the server.
        String take = ((EngChapterDetailResult) next.getParcelableExtra("engChapterDetailResult")).getMyReciteSound();
        String recording = sent.getAsJsonArray("lists").get(0).getAsJsonObject().get("recording").getAsString();
        assertTrue(recording, recording.contains(take));

        EngChapterReciteResultActivity2 stored = AppRun.open(storedResult("Unit 1 课文背诵"));
        AppRun.pass(100);
        String shown = text(stored);
        // The stored screen renders each sentence as speaker, " : ", sentence and translation on
        // separate lines, below the lesson title joined with the kind.
        assertTrue(shown, shown.contains("Unit 1 Let's talk课文背诵") && shown.contains("Sarah : \nHello! I'm Sarah.\n你好！我是萨拉。"));
        // A time other than "0:00" means a recording length came back with the stored result.
        assertNotEquals("0:00", ((TextView) stored.findViewById(R.id.tv_time)).getText().toString());
    }
}
