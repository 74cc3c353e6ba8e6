/*
 * Holds one word entry: the word, phonetic, translations, lesson, example, image and audio, plus
 * working fields for playback, marking, dictation and test results. Accessors read and write the
 * fields directly, with no checks or conversions. The flags isPlayed, is_Select, is_now and
 * is_test are Strings rather than booleans, so callers compare their values as text. Only
 * isPlaying is a real boolean.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EngWordDataBean implements Serializable {
    /**
     * Every String field starts as an empty string, so a new bean returns "" rather than null from
     * each String getter until a setter is passed null.
     */
    private String lesson_trans = "";
    private String word = "";
    private String example_trans = "";
    private String image = "";
    private String translation = "";
    private String id = "";
    private String phonetic = "";
    private String lesson = "";
    private String audio = "";
    private String example = "";
    private String chivoxUrl="";
    private String star= "";
    private String isPlayed = "";
    /**
     * A primitive int, so it can never be null and starts at 0. Nothing here keeps it in any
     * range.
     */
    private int playTime = 0;
    private String wordMark = "";
    /**
     * Defaults to false. The getter uses the is- prefix and the setter is named setIsPlaying, so
     * both names must be used as they stand.
     */
    private boolean isPlaying = false;
    private String sound_path = "";
    private String is_Select = "";
    private String is_now = "";
    private String dictate_str = "";
    private String is_test = "";
    private String result = "";
    /**
     * Created empty, so getBadList never returns null on a new bean.
     */
    private ArrayList<String> badList = new ArrayList();

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getIs_test() {
        return is_test;
    }

    public void setIs_test(String is_test) {
        this.is_test = is_test;
    }

    public String getDictate_str() {
        return dictate_str;
    }

    public void setDictate_str(String dictate_str) {
        this.dictate_str = dictate_str;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this bean's
     * own list.
     */
    public ArrayList<String> getBadList() {
        return badList;
    }

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list show up
     * here. Passing null makes getBadList return null.
     */
    public void setBadList(ArrayList<String> badList) {
        this.badList = badList;
    }

    public String getIs_now() {
        return is_now;
    }

    public void setIs_now(String is_now) {
        this.is_now = is_now;
    }

    public String getIs_Select() {
        return is_Select;
    }

    public void setIs_Select(String is_Select) {
        this.is_Select = is_Select;
    }

    public String getSound_path() {
        return sound_path;
    }

    public void setSound_path(String sound_path) {
        this.sound_path = sound_path;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getWordMark() {
        return wordMark;
    }

    public void setWordMark(String wordMark) {
        this.wordMark = wordMark;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(String isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getChivoxUrl() {
        return chivoxUrl;
    }

    public void setChivoxUrl(String chivoxUrl) {
        this.chivoxUrl = chivoxUrl;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getExample_trans() {
        return example_trans;
    }

    public void setExample_trans(String example_trans) {
        this.example_trans = example_trans;
    }

    public String getLesson_trans() {
        return lesson_trans;
    }

    public void setLesson_trans(String lesson_trans) {
        this.lesson_trans = lesson_trans;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
