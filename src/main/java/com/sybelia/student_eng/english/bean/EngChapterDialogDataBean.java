/*
 * A dialogue sentence: the base sentence fields plus the id of the speaking role and a portrait.
 * role_id is compared with the chosen role's id to decide whether the student reads the line.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;

/**
 * 情景对话中的一句, 对话页填入评测结果
 */
public class EngChapterDialogDataBean extends EngChapterDataBean {
    private String role_id;
    private String portrait;

    public EngChapterDialogDataBean() {
    }

    protected EngChapterDialogDataBean(Parcel in) {
        // Base fields are read first, then role_id and portrait, mirroring writeToParcel;
        // reordering either side shifts every value that follows.
        super(in);
        role_id = in.readString();
        portrait = in.readString();
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(role_id);
        dest.writeString(portrait);
    }

    /**
     * The subclass CREATOR lets typed lists of dialogue sentences keep role_id and portrait.
     */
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
