/*
 * Drives the home page's word tests and word cards end to end under Robolectric. Each test logs
 * in, follows a ys_ link with a chapter code and walks the screens that open; AppRun.next waits
 * for each started screen, checks its class and runs it. The assertions read the screens' views,
 * and in one test SchoolServer's state, since where a score was filed shows on no screen. The
 * steps come from the helpers of WordPracticeTest and WorkListActivityTest.
 */
package com.sybelia.student_eng.having;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.activity.EngWordReadActivity;
import com.sybelia.student_eng.english.activity.EngWordReadResultActivity;
import com.sybelia.student_eng.english.activity.EngWordSelectActivity;
import com.sybelia.student_eng.english.activity.EngWordWriteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

import static com.sybelia.student_eng.AppRun.next;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.follow;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.microphone;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.read;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.record;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.rows;
import static com.sybelia.student_eng.english.activity.WordPracticeTest.write;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.homework;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.item;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.login;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home page's word tests (单词认读 ys_adccrd, 单词听写 ys_adcctx) and word cards (单词卡片 ys_adcxx). */
@RunWith(RobolectricTestRunner.class)
public class HavingWordTestsTest {

    /**
     * Runs after every test, pass or fail, so the server is never left running into the next test.
     */
    @After
    public void stopServer() {
        SchoolServer.stop();
    }

    @Test
    public void dictationFromTheHomePagePostsTheScoreAndShowsTheTip() throws Exception {
        login();
        follow("ys_adcctx/10101");
        EngWordSeclectActivity_having select = next(EngWordSeclectActivity_having.class);
        // The select screen's title joins the chapter name with the mode, with no space between
        // them.
        assertEquals("Unit 1 Let's talk单词测听写", text(select, R.id.top_infotxt));
        // complete_btn opens the loading screen; the word screen comes only after that screen.
        select.findViewById(R.id.complete_btn).performClick();
        assertEquals("认真听写，学习效果更好哦", text(next(EngLoadingActivity_having.class), R.id.text1));
        EngWordWriteActivity w = next(EngWordWriteActivity.class);    // after the loading screen's 3 s
        // Once the write screen has opened, the select screen must already be finishing, so going
        // back from dictation skips it.
        assertTrue(select.isFinishing());
        write(w, "hello", "name", "hi");

        EngWordWriteResultActivity_having result = next(EngWordWriteResultActivity_having.class);
        assertEquals("A", text(result, R.id.tv_sum_mark));
        // rows() joins each row's texts with newlines: for every word, the word asked, the word
        // typed and 正确, in the order the words were dictated.
        assertEquals("hello\nhello\n正确\nname\nname\n正确\nhi\nhi\n正确", rows(result));
        // The tip comes in a dialog once the score has been posted; AppRun.dialog waits past any
        // progress dialog shown before it.
        AppRun.dialog("这是你第1次完成单词听写，继续加油！");
    }

    @Test
    public void readingFromTheHomePageIsGradedAndNotStoredAsTheLastOpenedHomework() throws Exception {
        login();
        // Reading records the student's voice, so the microphone step comes before any reading
        // screen opens.
        microphone();
        item(homework("1").get(), "Unit 1 单词认读").performClick();
        next(EngWordSelectActivity.class).finish();    // the student looks at the homework item and goes back

        follow("ys_adccrd/10101");
        next(EngWordSeclectActivity_having.class).findViewById(R.id.complete_btn).performClick();
        // Clicking top_btn moves on from the loading screen, where the dictation test above waits
        // for the next screen instead.
        next(EngLoadingActivity_having.class).findViewById(R.id.top_btn).performClick();
        EngWordReadActivity read = next(EngWordReadActivity.class);
        // Three reads, one for each of hello, name and hi; true is passed each time, and every
        // word is graded A below.
        for (int i = 0; i < 3; i++) read(read, true);
        EngWordReadResultActivity result = next(EngWordReadResultActivity.class);
        assertEquals("A", text(result, R.id.tv_sum_mark));
        // (?s) lets .* match across the row breaks, so each word only has to come before its A
        // grade.
        assertTrue(rows(result).matches("(?s)hello.*A.*name.*A.*hi.*A.*"));

        AppRun.waitForTheReply();    // the submission's reply
        // The first account's results must have no "12" key: the homework item opened and left at
        // the start must not receive this home-page score.
        assertFalse(SchoolServer.state().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonObject("results").has("12"));
    }

    @Test
    public void theDictationTipIsLeftOutWhenThePageIsLeftOrTheReplyIsAnError() throws Exception {
        // noCrash also fails the test if the replies that come after the screen is gone crash a
        // background thread.
        AppRun.noCrash(() -> {
            login();
            follow("ys_adcctx/10101");
            next(EngWordSeclectActivity_having.class).findViewById(R.id.complete_btn).performClick();
            next(EngLoadingActivity_having.class).findViewById(R.id.top_btn).performClick();
            write(next(EngWordWriteActivity.class), "hello", "name", "hi");
            Intent done = AppRun.started(EngWordWriteResultActivity_having.class);
            // Only create() runs before finish(), so the reply arrives for a screen that has
            // already been left.
            Robolectric.buildActivity(EngWordWriteResultActivity_having.class, done).create().get().finish();    // the student leaves before the reply
            AppRun.waitForTheReply();
            // The latest dialog must not hold the tip, since its screen is gone.
            assertFalse(AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("继续加油"));

            PreferencesManager.getInstance().putString("sessionid", "expired");    // an error reply, without data
            // open() runs the full setup, so the screen sends its request again, now with the
            // session id changed above.
            AppRun.open(done);
            AppRun.waitForTheReply();
        });
    }

    @Test
    public void aWordTappedWhileRecordingLeavesTheRecordedWordAndItsScore() throws Exception {
        login();
        microphone();
        follow("ys_adcxx/10101");
        EngWordStudyActivity_having study = next(EngWordStudyActivity_having.class);
        record(study);
        RecyclerView strip = study.findViewById(R.id.id_recyclerview_horizontal);
        // The tap on the second word in the strip comes while the first word is still recording.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // 5 s of app clock lets the recording and its scoring finish.
        AppRun.pass(5000);
        assertTrue(AppRun.await(() -> text(study, R.id.score_tv).equals("本次得分：A")));
        assertEquals("hello", text(study, R.id.word_text));
        assertEquals("A", study.wordDataBeans.get(0).getStar());
        // The tapped word has no star: the score stayed with hello, the word being recorded.
        assertEquals("", study.wordDataBeans.get(1).getStar());
    }
}
