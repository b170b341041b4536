/*
 * Groups all monitoring records collected for one screen, keyed by a UUID string set in the
 * constructor, into one list per device kind plus a list of AutoReadResultData. Getters return the
 * live lists, so callers can add to them in place, while the setters swap in a caller-supplied
 * list by reference.
 */
package nova.android.monitorservice.external.bean;

import java.util.ArrayList;
import java.util.List;

import nova.android.monitorservice.external.bean.autoresult.AutoReadResultData;

public class ScreenMonitorData {
    /**
     * Defaults to an empty string, but the constructor always overwrites it, so it holds whatever
     * the caller passed, null included.
     */
    private String mScreenUUID = "";
    /**
     * Each list starts empty, so a freshly built instance returns non-null from these getters;
     * only a setter called with null changes that.
     */
    private List<SenderMonitorInfo> mSenderMonitorInfoList = new ArrayList<>();
    private List<ScannerMonitorInfo> mScannerMonitorInfoList = new ArrayList<>();
    private List<MonitorCardMonitorInfo> mMonitorCardMonitorInfoList = new ArrayList<>();
    private List<FunctionCardMonitorInfo> mFunctionCardMonitorInfoList = new ArrayList<>();
    private List<DeconcentratorMonitorInfo> mDeconcentratorMonitorInfoList = new ArrayList<>();
    private List<AutoReadResultData> mAutoReadResultDataList = new ArrayList<>();

    public ScreenMonitorData(String screenUUID) {
        mScreenUUID = screenUUID;
    }

    public String getScreenUUID() {
        return mScreenUUID;
    }

    public List<SenderMonitorInfo> getSenderMonitorInfoList() {
        return mSenderMonitorInfoList;
    }

    public List<ScannerMonitorInfo> getScannerMonitorInfoList() {
        return mScannerMonitorInfoList;
    }

    public List<MonitorCardMonitorInfo> getMonitorCardMonitorInfoList() {
        return mMonitorCardMonitorInfoList;
    }

    public List<FunctionCardMonitorInfo> getFunctionCardMonitorInfoList() {
        return mFunctionCardMonitorInfoList;
    }

    public List<DeconcentratorMonitorInfo> getDeconcentratorMonitorInfoList() {
        return mDeconcentratorMonitorInfoList;
    }

     public List<AutoReadResultData> getAutoReadResultDataList() {
        return mAutoReadResultDataList;
    }

    /**
     * The only way to change the UUID after construction.
     */
    public void setmScreenUUID(String mScreenUUID) {
        this.mScreenUUID = mScreenUUID;
    }

    /**
     * Replaces the list by reference, so later changes the caller makes to its list show through
     * getSenderMonitorInfoList.
     */
    public void setSenderMonitorInfoList(List<SenderMonitorInfo> mSenderMonitorInfoList) {
        this.mSenderMonitorInfoList = mSenderMonitorInfoList;
    }

    public void setScannerMonitorInfoList(List<ScannerMonitorInfo> mScannerMonitorInfoList) {
        this.mScannerMonitorInfoList = mScannerMonitorInfoList;
    }

    public void setMonitorCardMonitorInfoList(List<MonitorCardMonitorInfo> mMonitorCardMonitorInfoList) {
        this.mMonitorCardMonitorInfoList = mMonitorCardMonitorInfoList;
    }

    public void setFunctionCardMonitorInfoList(List<FunctionCardMonitorInfo> mFunctionCardMonitorInfoList) {
        this.mFunctionCardMonitorInfoList = mFunctionCardMonitorInfoList;
    }

    public void setDeconcentratorMonitorInfoList(List<DeconcentratorMonitorInfo> mDeconcentratorMonitorInfoList) {
        this.mDeconcentratorMonitorInfoList = mDeconcentratorMonitorInfoList;
    }

    public void setAutoReadResultDataList(List<AutoReadResultData> mAutoReadResultDataList) {
        this.mAutoReadResultDataList = mAutoReadResultDataList;
    }
}
