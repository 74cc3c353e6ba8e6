/*
 * Adds a one-role flag, the path of the recitation recording and a task detail id to the shared
 * chapter result, with EngChapterDatasBean as the data. In both Parcel directions the base fields
 * go first and these three follow in the same order.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;

/**
 * 课文详情 (Parcelable, 在各课文页面之间传递)
 */
public class EngChapterDetailResult extends EngChapterResult<EngChapterDatasBean> {
    private boolean oneRule;
    // 背诵录音
    private String myReciteSound;
    private String task_detail_id;

    public EngChapterDetailResult() {
    }

    protected EngChapterDetailResult(Parcel in) {
        // The class loader lets the base constructor's readParcelable find
        // EngChapterDatasBean.CREATOR for the data field.
        super(in, EngChapterDatasBean.class.getClassLoader());
        oneRule = in.readByte() != 0;
        myReciteSound = in.readString();
        task_detail_id = in.readString();
    }

    public boolean isOneRule() {
        return oneRule;
    }

    public void setOneRule(boolean oneRule) {
        this.oneRule = oneRule;
    }

    public String getMyReciteSound() {
        return myReciteSound;
    }

    public void setMyReciteSound(String myReciteSound) {
        this.myReciteSound = myReciteSound;
    }

    public String getTask_detail_id() {
        return task_detail_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calling super first keeps this layout in line with the constructor, which reads the base
        // fields before its own.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (oneRule ? 1 : 0));
        dest.writeString(myReciteSound);
        dest.writeString(task_detail_id);
    }

    public static final Creator<EngChapterDetailResult> CREATOR = new Creator<EngChapterDetailResult>() {
        @Override
        public EngChapterDetailResult createFromParcel(Parcel in) {
            return new EngChapterDetailResult(in);
        }

        @Override
        public EngChapterDetailResult[] newArray(int size) {
            return new EngChapterDetailResult[size];
        }
    };
}
