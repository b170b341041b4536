/*
 * Holds the session ID, the upload host and an upload flag for a play log upload. toString prints
 * the two strings in single quotes and the flag bare.
 */
package nova.android.service.playlogservice.external.bean;

import java.io.BufferedReader;

public class UploadInfo {

    private String sessionID;

    private String uploadHost;

    /**
     * Read through isUpload() and written through setUpload(). Bean tools therefore name this
     * property upload, not isUpload.
     */
    private boolean isUpload;

    /**
     * The three fields are assigned before anything else, so they hold the given values once the
     * constructor returns.
     */
    public UploadInfo(String sessionID, String uploadHost, boolean isUpload) {
        this.sessionID = sessionID;
        this.uploadHost = uploadHost;
        this.isUpload = isUpload;
        try {
            BufferedReader bufferedReader = new BufferedReader(null);
            String line;
            while((line = bufferedReader.readLine()) != null){

            }
        } catch (Exception e) {

        }
    }

    /**
     * Leaves both strings null and the flag false until the setters run.
     */
    public UploadInfo() {
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "sessionID='" + sessionID + '\'' +
                ", uploadHost='" + uploadHost + '\'' +
                ", isUpload=" + isUpload +
                '}';
    }
}
