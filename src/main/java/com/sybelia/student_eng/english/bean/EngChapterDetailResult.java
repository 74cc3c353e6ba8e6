package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课文详情 (Parcelable, 在各课文页面之间传递)
 */
public class EngChapterDetailResult implements Parcelable {
    private String response;
    private String error;
    private String message;
    private EngChapterDatasBean data;
    private String cid;
    private boolean oneRule;
    // 背诵录音
    private String myReciteSound;
    private String task_detail_id;

    public EngChapterDetailResult() {
    }

    protected EngChapterDetailResult(Parcel in) {
        response = in.readString();
        error = in.readString();
        message = in.readString();
        data = in.readParcelable(EngChapterDatasBean.class.getClassLoader());
        cid = in.readString();
        oneRule = in.readByte() != 0;
        myReciteSound = in.readString();
        task_detail_id = in.readString();
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EngChapterDatasBean getData() {
        return data;
    }

    public void setData(EngChapterDatasBean data) {
        this.data = data;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
        dest.writeString(response);
        dest.writeString(error);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeString(cid);
        dest.writeByte((byte) (oneRule ? 1 : 0));
        dest.writeString(myReciteSound);
        dest.writeString(task_detail_id);
    }

    @Override
    public int describeContents() {
        return 0;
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
