/*
 * Collects the details of one crash and, alongside the fields, a string map of header values. Each
 * String and Date setter stores its value and, only when it is non-empty or non-null, also puts it
 * in headerMap under a fixed key; crashInfo is never copied into the map. Entries are only ever
 * added or overwritten, never removed, so setting a field to empty after a real value leaves the
 * earlier value in the map.
 */
package nova.android.crashcomponent;

import android.app.ApplicationErrorReport;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashInfoBean {
    private String sn;
    private String productName;
    private String platform;
    private String version;
    private String systemVersion;
    private String packageName;
    private String exceptionMessage;
    private String exceptionClassName;
    private ApplicationErrorReport.CrashInfo crashInfo;
    private Date time;

    /**
     * Nine setters can write keys, so the initial capacity of 10 covers them. Being transient, the
     * map is left out of Java serialization and of Gson's default output.
     */
    private transient Map<String, String> headerMap = new HashMap<>(10);

    public CrashInfoBean() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
        // TextUtils.isEmpty is true for both null and "", so neither one creates a header entry.
        if (!TextUtils.isEmpty(sn)) {
            headerMap.put("sn", sn);
        }
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
        if (!TextUtils.isEmpty(productName)) {
            headerMap.put("productName", productName);
        }
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
        if (!TextUtils.isEmpty(platform)) {
            headerMap.put("platform", platform);
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        if (!TextUtils.isEmpty(version)) {
            headerMap.put("version", version);
        }
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setTime(Date time) {
        this.time = time;
        if (time != null) {
            // Stored as Date.toString, which uses the JVM's default time zone and format rather
            // than a fixed timestamp format.
            headerMap.put("time", time.toString());
        }
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        if (!TextUtils.isEmpty(exceptionMessage)) {
            headerMap.put("exceptionMessage", exceptionMessage);
        }
    }

    public String getExceptionClassName() {
        return exceptionClassName;
    }

    public void setExceptionClassName(String exceptionClassName) {
        this.exceptionClassName = exceptionClassName;
        if (!TextUtils.isEmpty(exceptionClassName)) {
            headerMap.put("exceptionClassName", exceptionClassName);
        }
    }

    public ApplicationErrorReport.CrashInfo getCrashInfo() {
        return crashInfo;
    }

    /**
     * No header is written for crashInfo, so it appears only through getCrashInfo.
     */
    public void setCrashInfo(ApplicationErrorReport.CrashInfo crashInfo) {
        this.crashInfo = crashInfo;
    }

    public Date getTime() {
        return time;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
        if (!TextUtils.isEmpty(packageName)) {
            headerMap.put("packageName", packageName);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
        if (!TextUtils.isEmpty(systemVersion)) {
            headerMap.put("systemVersion", systemVersion);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter the headers
     * this bean reports.
     */
    public Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
