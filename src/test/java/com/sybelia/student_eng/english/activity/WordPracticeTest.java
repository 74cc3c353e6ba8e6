/*
 * Drives word study, the word reading test and dictation through the real screens against a local
 * SchoolServer, with Robolectric standing in for the device. A shared microphone stub feeds the
 * recorder either a loud square wave or silence, depending on the static voiced flag, so a test
 * can choose which recordings score well. The public static helpers (microphone, follow, record,
 * read, write, rows, start) are reused by other tests. They must run in order: log in, install the
 * microphone, then open a homework and walk its screens. Each test checks both what the screen
 * shows and what the server received.
 */
package com.sybelia.student_eng.english.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.english.bean.EngWordDataResult;
import com.sybelia.student_eng.fragment.HomeFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.SchoolServer;

import static com.sybelia.student_eng.AppRun.next;
import static com.sybelia.student_eng.english.activity.HomeworkTextTest.submitted;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.homework;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.item;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.login;
import static com.sybelia.student_eng.english.activity.WorkListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Word study, the word reading test and dictation of a homework, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WordPracticeTest {
    /** Whether the microphone hears a voice (a loud square wave) or silence. */
    static volatile boolean voiced = true;

    /**
     * Runs after every test so the SchoolServer a test used is shut down before the next one.
     */
    @After
    public void stopServer() {
        SchoolServer.stop();
    }

    public static void microphone() {
        voiced = true;
        // Every AudioRecord the app creates reads from this source, so it must be installed before
        // the recorder starts.
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                // When voiced, the bytes alternate between 0x1f and 0xe0 every 32 bytes, giving a
                // square wave; otherwise every byte is zero. voiced is volatile because the
                // recorder reads it on its own thread.
                for (int i = 0; i < n; i++) b[off + i] = (byte) (voiced ? ((i / 32) % 2 == 0 ? 0x1f : 0xe0) : 0);
                // Always fills the whole request, so a read never comes up short or blocks.
                return n;
            }
        });
    }

    /** The home page of the student logged in, with a link followed as the page's WebViewClient does. */
    public static void follow(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.pass(0);
        WebView web = HomeFragmentTest.web(main);
        // Calls the client's override directly, as the page would on a tap, without loading any
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ConnectionServer.BASE_URL + "/yy/" + link);
    }

    /** Starts the recorder with the screen's record button and lets it hear ~0.3 s. */
    public static void record(Activity a) throws Exception {
        a.findViewById(R.id.word_record_btn).performClick();
        // Waits until the application's recorder reports running, so the sleep that follows only
        // counts time the recorder can hear.
        assertTrue(AppRun.await(((TBKTApplication) a.getApplication()).aiEngineUtils.recorder::isRunning));
        Thread.sleep(300);
    }

    /** Records the shown word on the reading screen: record, then the second press stops and scores. */
    public static void read(EngWordReadActivity read, boolean voice) throws Exception {
        voiced = voice;
        // The count taken before recording lets the wait below detect the one new scored entry
        // that this recording adds.
        int n = EngWordReadActivity.wordReadAudios.size();
        record(read);
        // The same button is pressed a second time, which stops the recording and has it scored.
        read.findViewById(R.id.word_record_btn).performClick();
        assertTrue(AppRun.await(() -> EngWordReadActivity.wordReadAudios.size() > n));
        AppRun.pass(0);
    }

    /** Types each answer on the dictation screen and goes on. */
    public static void write(EngWordWriteActivity w, String... answers) {
        for (String a : answers) {
            ((EditText) w.findViewById(R.id.word_edit)).setText(a);
            w.findViewById(R.id.next_btn).performClick();
        }
    }

    /** The visible text of a screen's result list. */
    public static String rows(Activity a) {
        ListView list = a.findViewById(R.id.listView1);
        // Builds the list's rows so that AppRun.text can read them.
        shadowOf(list).populateItems();
        return AppRun.text(list);
    }

    /** Homework 1 -> the item -> word choice -> loading (skipped with its button) -> the test screen. */
    static <T extends Activity> T start(ActivityController<WorkListActivity> list, String item, Class<T> screen) throws Exception {
        item(list.get(), item).performClick();
        // Keeps the preset word choice; the empty-choice test shows this preset ticks all three
        // words.
        next(EngWordSelectActivity.class).findViewById(R.id.complete_btn).performClick();
        // The top button skips the loading screen rather than waiting for it.
        next(EngLoadingActivity.class).findViewById(R.id.top_btn).performClick();
        return next(screen);
    }

    @Test
    public void wordStudyShowsTheWordScoresTheRecordingAndSwipesOn() throws Exception {
        login();
        microphone();
        follow("ys_dcxx10101");
        Intent started = AppRun.started(EngWordStudyActivity.class);
        // The word bean travels in the intent, and its first word's audio must already be a file
        // on disk before the screen opens.
        EngWordDataResult words = (EngWordDataResult) started.getSerializableExtra("bean");
        assertTrue(new File(words.getWordDataBeans().get(0).getAudio()).isFile());
        EngWordStudyActivity study = AppRun.open(started);
        assertFalse(study.isFinishing());
        assertEquals("hello", text(study, R.id.word_text));
        assertEquals("həˈləʊ", text(study, R.id.phonetic_tv));
        assertEquals("你好", text(study, R.id.word_trans_tv));
        assertEquals("Hello! I'm Sarah.", text(study, R.id.lesson_tv));

        record(study);
        AppRun.pass(5000);
        // With the voiced microphone, the score label is expected to read grade A once scoring
        // finishes.
        assertTrue(AppRun.await(() -> text(study, R.id.score_tv).equals("本次得分：A")));

        View card = study.findViewById(R.id.word_layout);
        long t = SystemClock.uptimeMillis();
        // A drag from x 400 to x 100 within 40 ms is a leftward swipe, which moves the card on to
        // the next word.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals("name", text(study, R.id.word_text));
        assertEquals("名字", text(study, R.id.word_trans_tv));
    }

    @Test
    public void readingTestRecordsEachWordGradesSubmitsAndShowsTheStoredResult() throws Exception {
        login();
        microphone();
        ActivityController<WorkListActivity> list = homework("1");
        EngWordReadActivity read = start(list, "Unit 1 单词认读", EngWordReadActivity.class);
        assertEquals("hello", text(read, R.id.word_text));
        // Voiced, silent, voiced: the three words are expected to come out as A, D and A.
        read(read, true);
        assertEquals("name", text(read, R.id.word_text));
        read(read, false);
        read(read, true);

        EngWordReadResultActivity result = next(EngWordReadResultActivity.class);
        assertEquals("C", text(result, R.id.tv_sum_mark));    // (100 + 0 + 100) / 3 = 66
        // Rows list each word followed by its grade, in the order the words were read.
        assertTrue(rows(result).matches("(?s)hello.*A.*name.*D.*hi.*A.*"));
        // The server is sent the truncated average as the score, so 66 rather than 66.67.
        assertEquals("66", submitted("12").get("score").getAsString());

        // Pausing and resuming makes the list reload, and a finished item's button then reads 查看结果
        // and opens the stored result rather than a new test.
        list.pause().resume();
        assertTrue(AppRun.await(() -> item(list.get(), "Unit 1 单词认读").getText().toString().equals("查看结果")));
        item(list.get(), "Unit 1 单词认读").performClick();
        EngWordReadResultActivity2 stored = next(EngWordReadResultActivity2.class);
        assertEquals("C", text(stored, R.id.tv_sum_mark));
        assertTrue(rows(stored).matches("(?s)hello.*A.*name.*D.*hi.*A.*"));
    }

    @Test
    public void dictationJudgesTheTypedWordsSubmitsAndShowsTheStoredResult() throws Exception {
        login();
        ActivityController<WorkListActivity> list = homework("1");
        EngWordWriteActivity w = start(list, "Unit 1 单词听写", EngWordWriteActivity.class);
        assertEquals("你好", text(w, R.id.word_trans_tv));
        write(w, " hello ", "Name", "hi");    // spaces around are dropped, case counts

        EngWordWriteResultActivity result = next(EngWordWriteResultActivity.class);
        assertEquals("C", text(result, R.id.tv_sum_mark));
        // Each word gives three lines: the word, the answer as shown (trimmed), and 正确 or 错误. Two
        // right out of three gives C, the same as the reading test.
        assertEquals("hello\nhello\n正确\nname\nName\n错误\nhi\nhi\n正确", rows(result));
        submitted("13");

        list.pause().resume();
        assertTrue(AppRun.await(() -> item(list.get(), "Unit 1 单词听写").getText().toString().equals("查看结果")));
        item(list.get(), "Unit 1 单词听写").performClick();
        EngWordWriteResultActivity2 stored = next(EngWordWriteResultActivity2.class);
        assertEquals("C", text(stored, R.id.tv_sum_mark));
        assertEquals("hello\nhello\n正确\nname\nName\n错误\nhi\nhi\n正确", rows(stored));
    }

    @Test
    public void aPartTestIsListedUngradedAndLeavesTheItemUndone() throws Exception {
        login();
        microphone();
        ActivityController<WorkListActivity> list = homework("1");
        EngWordReadActivity read = start(list, "Unit 1 单词认读", EngWordReadActivity.class);
        read(read, true);
        // Submitting after one of three words sends a part test.
        read.findViewById(R.id.submit_btn).performClick();

        EngWordReadResultActivity result = next(EngWordReadResultActivity.class);
        assertEquals("小朋友，你未完成测试哦", text(result, R.id.result_tv));
        // A part test hides the overall grade but still lists the words it did.
        assertEquals(View.GONE, result.findViewById(R.id.tv_sum_mark).getVisibility());
        assertTrue(rows(result).matches("(?s)hello.*A"));
        // The submission carries status 0 for an unfinished test.
        assertEquals("0", submitted("12").get("status").getAsString());
        // The button text does not change here, so the test waits for the list to swap in a new
        // adapter to know the reload has finished.
        Object before = ((ListView) list.get().findViewById(R.id.lv_worklist)).getAdapter();
        list.pause().resume();
        assertTrue(AppRun.await(() -> ((ListView) list.get().findViewById(R.id.lv_worklist)).getAdapter() != before));
        assertEquals("去测试", item(list.get(), "Unit 1 单词认读").getText().toString());
    }

    @Test
    public void anEmptyChoiceIsRefused() throws Exception {
        login();
        item(homework("1").get(), "Unit 1 单词听写").performClick();
        EngWordSelectActivity select = next(EngWordSelectActivity.class);
        ListView words = select.findViewById(R.id.word_list);
        // An array holds the count so the anonymous observer can change it.
        int[] changes = {0};
        words.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        shadowOf(words).populateItems();
        // Populating must not fire onChanged; if it did, drawing would trigger a redraw in a loop.
        assertEquals("drawing the rows changes the list, which draws them again", 0, changes[0]);
        for (int i = 0; i < 3; i++) {
            // Rows are built again before each click because a checkbox click can change the list,
            // and the rows from the earlier pass may be out of date.
            shadowOf(words).populateItems();
            ((CheckBox) words.getChildAt(i).findViewById(R.id.word_check_cb)).performClick();
        }
        select.findViewById(R.id.complete_btn).performClick();
        assertEquals("你还没有选择单词，请选好，再去测试~", ShadowToast.getTextOfLatestToast());
        // A refused choice shows only the toast and starts no screen.
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void dictationGradeBands() throws Exception {
        login();
        // The first lesson of the first unit of the first book holds the homework's three words.
        JsonArray words = SchoolServer.state().getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("units")
                .get(0).getAsJsonObject().getAsJsonArray("lessons").get(0).getAsJsonObject().getAsJsonArray("words");
        String[] ten = {"hello", "name", "hi", "a", "b", "c", "d", "e", "f", "g"};
        // Adds seven copies of the first word, with ids 113 to 119 and words a to g, so the
        // dictation has ten words.
        for (int i = 3; i < 10; i++) {
            JsonObject w = words.get(0).getAsJsonObject().deepCopy();
            w.addProperty("id", "11" + i);
            w.addProperty("word", ten[i]);
            words.add(w);
        }
        ActivityController<WorkListActivity> list = homework("1");
        String[] grades = {"D", "C", "B", "A"};
        // Answers the first right words correctly and fills the rest with x. The bands are 5/10 →
        // D, 6/10 → C, 7/10 → B and 8/10 → A.
        for (int right = 5; right <= 8; right++) {
            String[] answers = ten.clone();
            for (int i = right; i < 10; i++) answers[i] = "x";
            // Each round starts the dictation again from the same list.
            write(start(list, "Unit 1 单词听写", EngWordWriteActivity.class), answers);
            assertEquals(right + "/10", grades[right - 5], text(next(EngWordWriteResultActivity.class), R.id.tv_sum_mark));
        }
    }
}
