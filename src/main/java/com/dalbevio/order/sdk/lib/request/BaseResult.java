/*
 * Holds the status fields shared by every response, read by Gson from the JSON keys State,
 * Description and Count, plus code constants and predicates that test mCode against them.
 */
package com.dalbevio.order.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResult implements Serializable{
    public static final int OK = 0;
    public static final int ERROR = 1;

    public static final int UNABLE_CONNECT_TO_SERVER = -1;
    public static final int UNABLE_PARSE_DATA = -2;
    public static final int APP_RUN_EXCEPTION = -3;

    /**
     * Defaults to 0, which equals OK, so a new instance counts as a success until setCode is
     * called; the shown failure paths set ERROR or APP_RUN_EXCEPTION.
     */
    @SerializedName("State")
    private int mCode;
    @SerializedName("Description")
    private String mError;
    @SerializedName("Count")
    private int mCount;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "mCode=" + mCode +
                '}';
    }

    public int getCode() {
        return mCode;
    }

    public boolean isSuccess(){
        return mCode == OK;
    }

    public boolean isError(){
        return mCode == ERROR;
    }

    public boolean isUnableConnectServer(){
        return mCode == UNABLE_CONNECT_TO_SERVER;
    }

    public boolean isUnableParseResultData(){
        return mCode == UNABLE_PARSE_DATA;
    }


    public void setCode(int code) {
        this.mCode = code;
    }

    public String getError() {
        return mError;
    }

    public void setError(String error) {
        this.mError = error;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }
}
