/*
 * Drives the chapter-choice screen against an in-process SchoolServer through the shared TextRun
 * steps: log in, open the screen in "kylls" or "qjdh" mode, tap a unit, a lesson and a menu button
 * by their visible text, then inspect the Intent that screen starts and its parcelable extras.
 * Several tests first edit the server's JSON through SchoolServer.state() (dead audio links, empty
 * sentences, an extra lesson), then tap, so the screen loads the edited data. The second
 * book-choice screen is driven by hand, and its result is handed back to the chapter screen.
 */
package com.sybelia.student_eng.english.activity;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybelia.student_eng.AppRun;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.set.activity.BookSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.SchoolServer;

import static com.sybelia.student_eng.english.activity.TextRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chapter choice (EngChapterChoiceActivity): the catalogue, the lesson menus, the textbook. */
@RunWith(RobolectricTestRunner.class)
public class ChapterChoiceTest {

    @After
    public void freshServer() {
        // @After runs whether the test passed or failed, so the server is stopped after every test
        // in this class.
        SchoolServer.stop();
    }

    @Test
    public void lessonMenuDownloadsAudioAndOpensStudyRepeatRecite() throws Exception {
        login("stu01", "123456");
        EngChapterChoiceActivity a = chapters("kylls");
        // Waiting for the book name confirms the catalogue has loaded; until the unit is tapped
        // its lessons stay hidden, as the next assertion checks.
        view(a, "小学英语三年级上册");
        assertFalse(text(a).contains("Unit 1 Let's talk"));
        click(a, "Unit 1 Hello!");
        click(a, "Unit 1 Let's talk");
        // Opening the lesson must not raise the empty-dialogue notice, because this lesson has
        // sentences.
        assertFalse(text(a).contains("暂无情景对话"));

        click(a, "课文学习");
        Intent study = started();
        assertEquals(EngChapterStudyActivity.class.getName(), study.getComponent().getClassName());
        // The study screen gets the whole lesson as the "chapterBean" parcelable, with cid "10101"
        // for the first lesson of the first unit.
        EngChapterDetailResult bean = study.getParcelableExtra("chapterBean");
        assertEquals("10101", bean.getCid());
        assertFalse(bean.isOneRule());
        EngChapterDataBean first = bean.getData().getSentences().get(0);
        assertEquals("Hello! I'm Sarah.", first.getAudio_text());
        // The sentence's audio must already be a local file under downTemp, so the download
        // finished before the study screen started; more than 44 bytes means it holds data past a
        // standard WAV header.
        assertTrue(first.getAudio().endsWith("/downTemp/u1s1.wav") && new File(first.getAudio()).length() > 44);

        click(a, "课文跟读");
        Intent repeat = started();
        assertEquals(EngChapterRepeatsActivity.class.getName(), repeat.getComponent().getClassName());
        // Practice from the chapter screen passes work "2"; the homework path in HomeworkTextTest
        // passes "1".
        assertEquals("2", repeat.getStringExtra("work"));
        click(a, "课文背诵");
        Intent recite = started();
        assertEquals(EngChapterReciteReadyActivity.class.getName(), recite.getComponent().getClassName());
        assertEquals("2", recite.getStringExtra("work"));
    }

    @Test
    public void lessonsNestUnderTheirUnitAndOneIsOpenPerLevel() throws Exception {
        login("stu01", "123456");
        // Reaches books[0].units[0].lessons in the live server state, so a lesson added here is
        // served to the screen opened next.
        JsonArray unit1 = SchoolServer.state().getAsJsonArray("books").get(0).getAsJsonObject()
                .getAsJsonArray("units").get(0).getAsJsonObject().getAsJsonArray("lessons");
        // deepCopy gives the new lesson its own object; adding the same JsonObject twice would
        // make the id and name changes rename the first lesson as well.
        JsonObject second = unit1.get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", "10102");
        second.addProperty("name", "Unit 1 Let's learn");
        unit1.add(second);
        EngChapterChoiceActivity a = chapters("kylls");
        click(a, "Unit 1 Hello!");
        click(a, "Unit 1 Let's talk");
        view(a, "课文学习");
        click(a, "Unit 1 Let's learn");
        // The menu row directly follows the lesson title in the screen text, so this checks the
        // menu opened under "Let's learn" and, in the next line, closed under "Let's talk": one
        // open menu at a time.
        assertTrue(AppRun.await(() -> text(a).contains("Unit 1 Let's learn\n课文学习")));
        assertFalse(text(a).contains("Unit 1 Let's talk\n课文学习"));
        // Tapping unit 2 must collapse unit 1's lessons, while unit 3, never tapped, keeps its
        // lessons hidden.
        click(a, "Unit 2 Colours");
        view(a, "Unit 2 Let's talk");
        assertFalse(text(a).contains("Unit 1 Let's"));
        assertFalse(text(a).contains("Unit 3 Let's learn"));
    }

    @Test
    public void oneSpeakerLessonIsOneRuleAndStudyHidesSpeakers() throws Exception {
        login("stu01", "123456");
        Intent study = lesson("Unit 3 Look at me!", "Unit 3 Let's learn", "课文学习");
        // A lesson whose sentences have one speaker is flagged isOneRule, and the study screen
        // opened from it then shows the sentence without the speaker name.
        assertTrue(((EngChapterDetailResult) study.getParcelableExtra("chapterBean")).isOneRule());
        String shown = text(AppRun.open(study));
        assertTrue(shown, shown.contains("This is my face.") && !shown.contains("Miss White"));
    }

    /** The first lesson of the first unit, as the server keeps it. */
    static JsonObject firstLesson() {
        // Returns the stored JsonObject rather than a copy, so callers edit what the server serves
        // next.
        return SchoolServer.state().getAsJsonArray("books").get(0).getAsJsonObject().getAsJsonArray("units").get(0)
                .getAsJsonObject().getAsJsonArray("lessons").get(0).getAsJsonObject();
    }

    @Test
    public void aFailedAudioDownloadStopsWithANoticeAndATapAgainLoads() throws Exception {
        login("stu01", "123456");
        JsonObject third = firstLesson().getAsJsonArray("sentences").get(2).getAsJsonObject();
        third.addProperty("audio", "gone");    // a dead link after two that download
        EngChapterChoiceActivity a = menu("kylls", "Unit 1 Hello!", "Unit 1 Let's talk", "课文学习");
        // stopped waits until the toast reads "下载失败" and the progress dialog has closed; no next
        // screen may start after a failed download.
        stopped("下载失败");
        assertNull(AppRun.nextStarted());
        // Restoring the link and tapping the same button again on the same screen must retry and
        // complete, leaving the third sentence's audio as a file.
        third.addProperty("audio", "u1s3");
        click(a, "课文学习");
        EngChapterDetailResult bean = started().getParcelableExtra("chapterBean");
        assertTrue(new File(bean.getData().getSentences().get(2).getAudio()).isFile());

        // The dialogue path ("qjdh", "情景对话") must fail in the same way on the same dead link.
        third.addProperty("audio", "gone");
        menu("qjdh", "Unit 1 Hello!", "Unit 1 Let's talk", "情景对话");
        stopped("下载失败");
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void aLessonWithoutSentencesSaysSo() throws Exception {
        login("stu01", "123456");
        // Replacing the sentences with an empty array makes the recitation button toast "暂无课文内容"
        // and the dialogue button "暂无情景对话", and neither starts a screen.
        firstLesson().add("sentences", new JsonArray());
        menu("kylls", "Unit 1 Hello!", "Unit 1 Let's talk", "课文背诵");
        stopped("暂无课文内容");
        menu("qjdh", "Unit 1 Hello!", "Unit 1 Let's talk", "情景对话");
        stopped("暂无情景对话");
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void dialogueButtonOpensRolesWithRolesCopiedToSentences() throws Exception {
        login("stu01", "123456");
        EngChapterChoiceActivity a = chapters("qjdh");
        click(a, "Unit 1 Hello!");
        click(a, "Unit 1 Let's talk");
        click(a, "情景对话");
        Intent roles = started();
        // The dialogue button leads to the role-choice screen, which gets the lesson as
        // "engChapterDialogRulesResult".
        assertEquals(EngchapterChoiceRuleActivity.class.getName(), roles.getComponent().getClassName());
        EngChapterDialogRulesResult result = roles.getParcelableExtra("engChapterDialogRulesResult");
        assertEquals("10101", result.getCid());
        StringBuilder speakers = new StringBuilder();
        for (EngChapterDialogDataBean s : result.getData().getSentences()) speakers.append(s.getName_en()).append(',');
        // The trailing comma comes from the loop; the names show that each sentence received its
        // speaker's English name from the roles.
        assertEquals("Sarah,Mike,Sarah,Mike,", speakers.toString());
        EngChapterDialogDataBean second = result.getData().getSentences().get(1);
        // The portrait becomes a URL ending in the role's image, and the audio is already a
        // downloaded file.
        assertTrue(second.getPortrait().endsWith("/img/mike.png"));
        assertTrue(new File(second.getAudio()).isFile());
    }

    @Test
    public void withoutTextbookTheCatalogueSendsToBookSetAndTheChosenOneLoads() throws Exception {
        // stu02 has no textbook, so opening the catalogue starts the book-choice screen with
        // select "book" and leaves the chapter list empty.
        login("stu02", "654321");
        EngChapterChoiceActivity a = chapters("kylls");
        Intent noBook = started();
        assertEquals(BookSetActivity.class.getName(), noBook.getComponent().getClassName());
        assertEquals("book", noBook.getStringExtra("select"));
        assertEquals(0, a.listview.getAdapter().getCount());
        click(a, "更换教材");
        Intent change = started();
        assertEquals(BookSetActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("91", change.getStringExtra("subid"));
        // Robolectric does not route activity results between screens by itself, so the book
        // screen is opened, a book is picked, the test waits for it to finish, and its result code
        // and Intent are delivered to the chapter screen.
        BookSetActivity books = AppRun.open(change);
        click(books, "小学英语三年级上册");
        assertTrue(AppRun.await(books::isFinishing));
        shadowOf(a).receiveResult(change, shadowOf(books).getResultCode(), shadowOf(books).getResultIntent());
        // After the result arrives, the chapter screen loads the chosen book and lists its first
        // unit.
        view(a, "Unit 1 Hello!");
        view(a, "小学英语三年级上册");
    }
}
