/*
 * A chapter result whose data is EngChapterDialogRules. It adds no fields and only passes that
 * class's loader to the base Parcel constructor, so readParcelable can find
 * EngChapterDialogRules.CREATOR.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;

/**
 * 情景对话的角色和句子 (Parcelable)
 */
public class EngChapterDialogRulesResult extends EngChapterResult<EngChapterDialogRules> {

    public EngChapterDialogRulesResult() {
    }

    protected EngChapterDialogRulesResult(Parcel in) {
        super(in, EngChapterDialogRules.class.getClassLoader());
    }

    public static final Creator<EngChapterDialogRulesResult> CREATOR = new Creator<EngChapterDialogRulesResult>() {
        @Override
        public EngChapterDialogRulesResult createFromParcel(Parcel in) {
            return new EngChapterDialogRulesResult(in);
        }

        @Override
        public EngChapterDialogRulesResult[] newArray(int size) {
            return new EngChapterDialogRulesResult[size];
        }
    };
}
