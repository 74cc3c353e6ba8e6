/*
 * A generic Parcelable base for chapter responses, holding the status strings, a typed data
 * payload and the chapter id. Subclasses fix the data type, pass its class loader to the protected
 * constructor and append their own fields after the five written here.
 */
package com.sybelia.student_eng.english.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课文接口的返回: response / error / message, 课文数据 data 和课文 id (Parcelable, 在课文页面之间传递)
 */
public abstract class EngChapterResult<D extends Parcelable> implements Parcelable {
    private String response;
    private String error;
    private String message;
    private D data;
    private String cid;

    public EngChapterResult() {
    }

    /**
     * dataLoader must be able to load D's class, because readParcelable reads the class name
     * written by writeParcelable and looks up that class's CREATOR.
     */
    protected EngChapterResult(Parcel in, ClassLoader dataLoader) {
        response = in.readString();
        error = in.readString();
        message = in.readString();
        data = in.readParcelable(dataLoader);
        cid = in.readString();
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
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
        // writeParcelable stores the payload's class name before its content; a null payload is
        // written as a null marker and read back as null.
        dest.writeParcelable(data, flags);
        dest.writeString(cid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
