/*
 * The data of a dialogue: its title, the roles to choose from and the ordered sentences, kept
 * together as a Parcelable. The role chooser reads roles and title, and the dialogue fragment
 * walks sentences in list order, playing or scoring each one.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 情景对话: 标题, 角色, 句子
 */
public class EngChapterDialogRules implements Parcelable {
    /**
     * Shown in the role chooser's heading.
     */
    private String title;
    private ArrayList<EngChapterDialogRuleBean> roles;
    private ArrayList<EngChapterDialogDataBean> sentences;

    public EngChapterDialogRules() {
    }

    protected EngChapterDialogRules(Parcel in) {
        title = in.readString();
        // Roles and sentences are read with their own CREATORs, in the order they are written;
        // EngChapterDialogDataBean.CREATOR keeps role_id and portrait on each sentence, which role
        // matching needs.
        roles = in.createTypedArrayList(EngChapterDialogRuleBean.CREATOR);
        sentences = in.createTypedArrayList(EngChapterDialogDataBean.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<EngChapterDialogRuleBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<EngChapterDialogRuleBean> roles) {
        this.roles = roles;
    }

    public ArrayList<EngChapterDialogDataBean> getSentences() {
        return sentences;
    }

    public void setSentences(ArrayList<EngChapterDialogDataBean> sentences) {
        this.sentences = sentences;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(roles);
        dest.writeTypedList(sentences);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EngChapterDialogRules> CREATOR = new Creator<EngChapterDialogRules>() {
        @Override
        public EngChapterDialogRules createFromParcel(Parcel in) {
            return new EngChapterDialogRules(in);
        }

        @Override
        public EngChapterDialogRules[] newArray(int size) {
            return new EngChapterDialogRules[size];
        }
    };
}
