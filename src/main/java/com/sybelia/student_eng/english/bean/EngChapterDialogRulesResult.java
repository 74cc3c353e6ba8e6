package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 情景对话的角色和句子 (Parcelable)
 */
public class EngChapterDialogRulesResult implements Parcelable {
    private String response;
    private String error;
    private String message;
    private EngChapterDialogRules data;
    private String cid;

    public EngChapterDialogRulesResult() {
    }

    protected EngChapterDialogRulesResult(Parcel in) {
        response = in.readString();
        error = in.readString();
        message = in.readString();
        data = in.readParcelable(EngChapterDialogRules.class.getClassLoader());
        cid = in.readString();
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

    public EngChapterDialogRules getData() {
        return data;
    }

    public void setData(EngChapterDialogRules data) {
        this.data = data;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(response);
        dest.writeString(error);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeString(cid);
    }

    @Override
    public int describeContents() {
        return 0;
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
