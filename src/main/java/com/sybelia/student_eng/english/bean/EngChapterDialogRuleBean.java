/*
 * A role in a dialogue, as a Parcelable: id, English name and portrait. The role chooser lists
 * name_en and, on a tap, copies id into EngchapterChoiceRuleActivity.roleId, which is then matched
 * against each sentence's role_id.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 情景对话的角色
 */
public class EngChapterDialogRuleBean implements Parcelable {
    private String id;
    private String name_en;
    private String portrait;

    public EngChapterDialogRuleBean() {
    }

    /**
     * The field order id, name_en, portrait here must match writeToParcel, since a Parcel carries
     * values without names.
     */
    protected EngChapterDialogRuleBean(Parcel in) {
        id = in.readString();
        name_en = in.readString();
        portrait = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name_en);
        dest.writeString(portrait);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets EngChapterDialogRules rebuild its roles list through createTypedArrayList.
     */
    public static final Creator<EngChapterDialogRuleBean> CREATOR = new Creator<EngChapterDialogRuleBean>() {
        @Override
        public EngChapterDialogRuleBean createFromParcel(Parcel in) {
            return new EngChapterDialogRuleBean(in);
        }

        @Override
        public EngChapterDialogRuleBean[] newArray(int size) {
            return new EngChapterDialogRuleBean[size];
        }
    };
}
