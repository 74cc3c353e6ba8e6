/*
 * Carries one sentence of a text between screens as a Parcelable, together with the scoring
 * results written after the student reads it. The Parcel constructor and writeToParcel handle the
 * same twelve fields in the same order. EngChapterDialogDataBean appends its own fields after
 * these, so a field added here must go at the same place in both methods, or every later field,
 * including the subclass's, is read from the wrong position.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课文中的一句, 跟读/背诵的评测结果也记在这里
 */
public class EngChapterDataBean implements Parcelable {
    private String text;
    private String id;
    private String audio_text;
    private String name_en;
    private String audio;
    private String translation;
    // 评测得分, 未评为 ""
    private String mark = "";
    private String star = "";
    // 读错的部分
    private ArrayList<String> badList = new ArrayList<String>();
    // 自己的录音
    private String mySound = "";
    private String allTextChivoxUrl = "";
    private String fullTextMark = "";

    public EngChapterDataBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; it is protected so the subclass
     * can call it before reading its own fields.
     */
    protected EngChapterDataBean(Parcel in) {
        text = in.readString();
        id = in.readString();
        audio_text = in.readString();
        name_en = in.readString();
        audio = in.readString();
        translation = in.readString();
        mark = in.readString();
        star = in.readString();
        // createStringArrayList pairs with writeStringList and builds a new list; a null list that
        // was written comes back as null, not as the empty default.
        badList = in.createStringArrayList();
        mySound = in.readString();
        allTextChivoxUrl = in.readString();
        fullTextMark = in.readString();
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio_text() {
        return audio_text;
    }

    public void setAudio_text(String audio_text) {
        this.audio_text = audio_text;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public ArrayList<String> getBadList() {
        return badList;
    }

    public void setBadList(ArrayList<String> badList) {
        this.badList = badList;
    }

    public String getMySound() {
        return mySound;
    }

    public void setMySound(String mySound) {
        this.mySound = mySound;
    }

    public void setAllTextChivoxUrl(String allTextChivoxUrl) {
        this.allTextChivoxUrl = allTextChivoxUrl;
    }

    public void setFullTextMark(String fullTextMark) {
        this.fullTextMark = fullTextMark;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null as null, so fields the parser never set stay null
        // after crossing a Parcel.
        dest.writeString(text);
        dest.writeString(id);
        dest.writeString(audio_text);
        dest.writeString(name_en);
        dest.writeString(audio);
        dest.writeString(translation);
        dest.writeString(mark);
        dest.writeString(star);
        dest.writeStringList(badList);
        dest.writeString(mySound);
        dest.writeString(allTextChivoxUrl);
        dest.writeString(fullTextMark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Intents and by createTypedArrayList in EngChapterDatasBean to rebuild instances; it
     * always builds this base class.
     */
    public static final Creator<EngChapterDataBean> CREATOR = new Creator<EngChapterDataBean>() {
        @Override
        public EngChapterDataBean createFromParcel(Parcel in) {
            return new EngChapterDataBean(in);
        }

        @Override
        public EngChapterDataBean[] newArray(int size) {
            return new EngChapterDataBean[size];
        }
    };
}
