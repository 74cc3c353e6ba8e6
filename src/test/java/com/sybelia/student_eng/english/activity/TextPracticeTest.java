/*
 * Exercises the four practice screens reached from the chapter screen (study, repeat, recitation
 * and role-play) and checks playback order, marks and the re-test control. It also checks that no
 * result reaches the server. ShadowMediaPlayer's info provider gives each clip a 300 ms duration,
 * and in the study test it also records which sources play. loginAfterHomework puts
 * WorkListActivity.workItemId and the matching result screen's static flag into the state a
 * homework run leaves behind, so the practice screens must still act as practice. marks() reads
 * the A-to-D letters from the result list's rows and is shared with HomeworkTextTest.
 */
package com.sybelia.student_eng.english.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

import static com.sybelia.student_eng.english.activity.TextRun.*;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.microphone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Practice from the chapter screen: study, repeat-after, recitation, role-play; marks shown, nothing submitted. */
@RunWith(RobolectricTestRunner.class)
public class TextPracticeTest {

    @After
    public void freshServer() {
        SchoolServer.stop();
    }

    /** Marks of the result list rows, top to bottom. */
    static String marks(Activity a) {
        // getChildCount covers only the rows the ListView has laid out, so rows off-screen are not
        // read.
        ListView list = (ListView) a.findViewById(R.id.listView1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) sb.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_mark)).getText());
        return sb.toString();
    }

    /** Practice after the homework item of the same kind was opened in the run (its id and result-screen flag as WorkListActivity sets them). */
    private static void loginAfterHomework(String item) throws Exception {
        login("stu01", "123456");
        // Sets the same statics a homework item would, and each flag is reset to 0 only for its
        // own item id.
        WorkListActivity.workItemId = item;
        if ("14".equals(item)) EngChapterRepeatResultActivity.flag = 0;
        if ("15".equals(item)) EngChapterDialogResultActivity.flag = 0;
        if ("16".equals(item)) EngChapterReciteResultActivity.flag = 0;
        microphone();
    }

    /** No result reached the server (a submission would have been sent by now). */
    static boolean nothingSubmitted() throws InterruptedException {
        // Waits 500 ms of real time and 100 ms of app time, so a submission would have arrived;
        // returns true when the account has no "results" or an empty one.
        Thread.sleep(500);
        AppRun.pass(100);
        JsonObject stu01 = SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject();
        return !stu01.has("results") || stu01.getAsJsonObject("results").size() == 0;
    }

    @Test
    public void studyListsSentencesWithSpeakersAndPlaysTheTappedOne() throws Exception {
        login("stu01", "123456");
        List<DataSource> played = new ArrayList<>();
        // Every data source the app prepares is recorded and reported as a 300 ms clip with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        Intent intent = lesson("Unit 1 Hello!", "Unit 1 Let's talk", "课文学习");
        List<EngChapterDataBean> sentences = ((EngChapterDetailResult) intent.getParcelableExtra("chapterBean")).getData().getSentences();
        EngChapterStudyActivity study = AppRun.open(intent);
        String shown = text(study);
        // Each study row shows speaker, " : ", sentence and translation on separate lines.
        assertTrue(shown, shown.contains("Mike : \nHi! I'm Mike.\n嗨！我是迈克。"));

        click(study, "Hi! I'm Mike.");
        // Tapping the second sentence plays its own audio, the last source prepared.
        assertEquals(DataSource.toDataSource(sentences.get(1).getAudio()), played.get(played.size() - 1));
        played.clear();
        click(study, "全文播放");
        AppRun.pass(2000);
        // "全文播放" plays the four sentences in order; 2000 ms of app time covers 4 × 300 = 1200 ms.
        assertEquals(4, played.size());
        assertEquals(DataSource.toDataSource(sentences.get(3).getAudio()), played.get(3));
    }

    @Test
    public void repeatScoresEverySentenceAndShowsMarksWithReTest() throws Exception {
        loginAfterHomework("14");
        AppRun.open(lesson("Unit 1 Hello!", "Unit 1 Let's talk", "课文跟读"));
        Intent next = started();
        assertEquals(EngChapterRepeatResultActivity.class.getName(), next.getComponent().getClassName());
        EngChapterRepeatResultActivity result = AppRun.open(next);
        AppRun.pass(100);
        assertEquals("A", ((TextView) result.findViewById(R.id.tv_sum_mark)).getText().toString());
        assertEquals("AAAA", marks(result));
        // As practice, re-test stays VISIBLE and nothing is sent, although workItemId still names
        // homework "14".
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_reTest).getVisibility());
        assertTrue(nothingSubmitted());
    }

    @Test
    public void reciteRecordsTheWholeTextAndShowsItWithReTest() throws Exception {
        loginAfterHomework("16");
        EngChapterReciteReadyActivity ready = AppRun.open(lesson("Unit 1 Hello!", "Unit 1 Let's talk", "课文背诵"));
        view(ready, "Sarah : ");
        AppRun.pass(2000);
        click(ready, "开始背诵");
        Intent recite = started();
        // The recitation screen gets a total time of 2 × 4 × 300 = 2400, the same product the
        // sleep below waits past.
        assertEquals(2 * 4 * 300, recite.getIntExtra("sumTime", 0));
        long opened = SystemClock.uptimeMillis();
        AppRun.open(recite);
        // Opening the recitation screen must advance the clock by less than 1000 ms.
        assertTrue("the screen held the main thread", SystemClock.uptimeMillis() - opened < 1000);
        Thread.sleep(2 * 4 * 300 + 500); // the progress ticks queue up while the screen is busy
        Intent next = started();
        assertEquals(EngChapterReciteResultActivity.class.getName(), next.getComponent().getClassName());
        // the engine's score and audio URL came before the result screen
        assertEquals(1, EngChapterReciteActivity.reciteAudios.size());
        AppRun.pass(100);
        // After the result screen starts, no second one may follow.
        assertNull("a second result screen", AppRun.nextStarted());
        String recording = ((EngChapterDetailResult) next.getParcelableExtra("engChapterDetailResult")).getMyReciteSound();
        // The whole-text recording must be a file longer than its 44-byte WAV header plus 16000
        // bytes.
        assertTrue(new File(recording).length() > 44 + 16000);

        EngChapterReciteResultActivity result = AppRun.open(next);
        String shown = text(result);
        assertTrue(shown, shown.contains("Mike : \nHi! I'm Mike.") && shown.contains("重新背诵"));
        assertTrue(nothingSubmitted());
    }

    @Test
    public void rolePlayListensThenRecordsTheChosenRoleAndShowsItsMarks() throws Exception {
        loginAfterHomework("15");
        // Amy has id "3", borrows the "sarah" portrait and speaks no sentence.
        JsonObject amy = new JsonObject();    // a role with no lines
        amy.addProperty("id", "3");
        amy.addProperty("name_en", "Amy");
        amy.addProperty("portrait", "sarah");
        ChapterChoiceTest.firstLesson().getAsJsonArray("roles").add(amy);
        EngChapterChoiceActivity chapters = chapters("qjdh");
        click(chapters, "Unit 1 Hello!");
        click(chapters, "Unit 1 Let's talk");
        click(chapters, "情景对话");
        EngchapterChoiceRuleActivity roles = AppRun.open(started());
        view(roles, "Sarah");
        click(roles, "Mike");
        EngChapterDialogReadyActivity ready = AppRun.open(started());
        click(ready, "听一听");
        EngChapterDialogActivity dialog = AppRun.open(started());
        // The counter reaching "4/4" and the "请读" prompt show that listening ran through every
        // sentence before the result screen started and the dialogue screen finished.
        view(dialog, "听对话 4/4");
        view(dialog, "请读");
        Intent next = started();
        assertEquals(EngChapterDialogResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        EngChapterDialogResultActivity result = AppRun.open(next);
        AppRun.pass(100);
        String shown = text(result);
        assertTrue(shown, shown.contains("Hi! I'm Mike.") && shown.contains("My name is Mike.") && !shown.contains("Sarah."));
        // Only Mike's two lines appear and are marked, each A.
        assertEquals("AA", marks(result));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_reTest).getVisibility());
        assertTrue(nothingSubmitted());

        // Amy only listens: no sentence is marked
        click(roles, "Amy");
        // The role screen opened earlier is reused; listening as Amy records nothing, so the
        // overall mark is "D" and no row carries a mark.
        click(AppRun.open(started()), "听一听");
        AppRun.open(started());
        EngChapterDialogResultActivity none = AppRun.open(started());
        assertEquals("D", ((TextView) none.findViewById(R.id.tv_sum_mark)).getText().toString());
        assertEquals("", marks(none));
    }
}
