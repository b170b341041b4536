/*
 * Carries the fields of a crash report and keeps a parallel map of HTTP header values. Every
 * String setter except setTime stores its argument as given and copies it into headerMap under the
 * field's name only when it is non-empty, while setTime skips null altogether. Entries are never
 * removed, so a later empty value leaves the old header in place even though the field changes.
 * headerMap is transient, which keeps it out of Java serialization and out of serializers that
 * honor that modifier, so it is sent only through getHeaderMap.
 */
package nova.android.commonlibrary.crash;

import android.app.ApplicationErrorReport;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CrashInfoBean {

    private String sn;
    private String productName;
    private String time;
    private String platform;
    private String version;
    private String packageName;
    private String systemVersion;
    private String exceptionMessage;
    private String exceptionClassName;
    /**
     * Kept only in the body; unlike the String fields it has no header entry.
     */
    private ApplicationErrorReport.CrashInfo crashInfo;

    /**
     * Capacity 10 covers the nine header keys the setters can add.
     */
    private transient Map<String, String> headerMap = new HashMap<String, String>(10);

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    /**
     * Unlike the other setters, a null time leaves both the field and the header unchanged, while
     * an empty string is stored and sent.
     */
    public void setTime(String currentTime) {
        if (currentTime != null) {
            this.time = currentTime;
            headerMap.put("time", currentTime);
        }
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
        // For example, a message of a, newline, b, space and an accented e becomes a b ? in the
        // header.
        if (!TextUtils.isEmpty(exceptionMessage)) {
            // A header value takes neither line breaks nor non-ASCII text; the body keeps the message as is.
            headerMap.put("exceptionMessage", exceptionMessage.replaceAll("[\\p{Cntrl}&&[^\t]]", " ").replaceAll("[^\\p{ASCII}]", "?"));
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

    public void setCrashInfo(ApplicationErrorReport.CrashInfo crashInfo) {
        this.crashInfo = crashInfo;
    }

    public String getTime() {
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
     * Returns the live map, not a copy, so changes made by a caller carry into later requests.
     */
    public Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
