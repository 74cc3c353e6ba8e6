/*
 * A Parcelable holder for one text: its title, whether it is a dialogue (is_talk), and its
 * sentences; it is the data type of EngChapterDetailResult.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课文: 标题和句子
 */
public class EngChapterDatasBean implements Parcelable {
    private String title = "";
    private boolean is_talk;
    private ArrayList<EngChapterDataBean> sentences;

    public EngChapterDatasBean() {
    }

    protected EngChapterDatasBean(Parcel in) {
        title = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        is_talk = in.readByte() != 0;
        // Each sentence is rebuilt with EngChapterDataBean.CREATOR, so every element read back is
        // of the base type.
        sentences = in.createTypedArrayList(EngChapterDataBean.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIs_talk(boolean is_talk) {
        this.is_talk = is_talk;
    }

    public ArrayList<EngChapterDataBean> getSentences() {
        return sentences;
    }

    public void setSentences(ArrayList<EngChapterDataBean> sentences) {
        this.sentences = sentences;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeByte((byte) (is_talk ? 1 : 0));
        // The write order title, is_talk, sentences must stay in step with the Parcel constructor.
        dest.writeTypedList(sentences);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EngChapterDatasBean> CREATOR = new Creator<EngChapterDatasBean>() {
        @Override
        public EngChapterDatasBean createFromParcel(Parcel in) {
            return new EngChapterDatasBean(in);
        }

        @Override
        public EngChapterDatasBean[] newArray(int size) {
            return new EngChapterDatasBean[size];
        }
    };
}
