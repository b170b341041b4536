/*
 * Models one download progress report decoded by Gson. Static helpers parse either the whole JSON
 * text or the value stored under one key of an outer JSON object, returning a single report or a
 * list.
 */
package nova.android.upgradeservice.internal.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：监听返回值
 */
public class ReportData {

    /**
     * downloadStatus : 0
     * errorInfo : 0
     * progress : 76
     * updateTime : 1516821949601
     */

    @SerializedName("fileInfo")
    private String fileInfo;
    /**
     * Numeric fields are boxed, so keys missing from the JSON remain null instead of defaulting to
     * zero.
     */
    @SerializedName("downloadStatus")
    private Integer downloadStatus;
    @SerializedName("errorInfo")
    private Integer errorInfo;
    @SerializedName("progress")
    private Integer progress;
    @SerializedName("updateTime")
    private Long updateTime;

    public static ReportData objectFromData(String str) {

        return new Gson().fromJson(str, ReportData.class);
    }

    /**
     * The outer text must be a JSON object; a parse error or a missing key is caught and yields
     * null.
     */
    public static ReportData objectFromData(String str, String key) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), ReportData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<ReportData> arrayReportDataFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic list type at runtime so Gson builds
        // ReportData elements.
        Type listType = new TypeToken<ArrayList<ReportData>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * Unlike the single-report variant, a JSON error on the outer object here returns an empty
     * list rather than null.
     */
    public static List<ReportData> arrayReportDataFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            Type listType = new TypeToken<ArrayList<ReportData>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();
    }


    public String getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Integer getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(Integer errorInfo) {
        this.errorInfo = errorInfo;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
