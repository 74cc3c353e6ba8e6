package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 情景对话中的一句, 对话页填入评测结果
 */
public class EngChapterDialogDataBean implements Parcelable {
    private String id;
    private String audio;
    private String audio_text;
    private String role_id;
    private String text;
    private String name_en;
    private String portrait;
    // 评测得分, 未评为 ""
    private String mark = "";
    private String star = "";
    // 读错的部分
    private ArrayList<String> badList = new ArrayList<String>();
    // 自己的录音
    private String mySound = "";

    public EngChapterDialogDataBean() {
    }

    protected EngChapterDialogDataBean(Parcel in) {
        id = in.readString();
        audio = in.readString();
        audio_text = in.readString();
        role_id = in.readString();
        text = in.readString();
        name_en = in.readString();
        portrait = in.readString();
        mark = in.readString();
        star = in.readString();
        badList = in.createStringArrayList();
        mySound = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio_text() {
        return audio_text;
    }

    public void setAudio_text(String audio_text) {
        this.audio_text = audio_text;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(audio);
        dest.writeString(audio_text);
        dest.writeString(role_id);
        dest.writeString(text);
        dest.writeString(name_en);
        dest.writeString(portrait);
        dest.writeString(mark);
        dest.writeString(star);
        dest.writeStringList(badList);
        dest.writeString(mySound);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EngChapterDialogDataBean> CREATOR = new Creator<EngChapterDialogDataBean>() {
        @Override
        public EngChapterDialogDataBean createFromParcel(Parcel in) {
            return new EngChapterDialogDataBean(in);
        }

        @Override
        public EngChapterDialogDataBean[] newArray(int size) {
            return new EngChapterDialogDataBean[size];
        }
    };
}
