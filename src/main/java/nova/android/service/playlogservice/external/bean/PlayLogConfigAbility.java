/*
 * Holds two upload switches for the play log service, each readable and settable as a bean
 * property. toString prints both switches for logging.
 */
package nova.android.service.playlogservice.external.bean;

public class PlayLogConfigAbility {

    /**
     * Both switches start true, so a new instance allows everything until a setter turns a switch
     * off.
     */
    private boolean isSupportLogServiceOSS = true;//支持oss

    private boolean allowUpload = true;//允许上传

    public boolean isSupportLogServiceOSS() {
        return isSupportLogServiceOSS;
    }

    /**
     * The setter name drops the is prefix, so bean tools see the property as supportLogServiceOSS.
     */
    public void setSupportLogServiceOSS(boolean supportLogServiceOSS) {
        isSupportLogServiceOSS = supportLogServiceOSS;
    }

    public boolean isAllowUpload() {
        return allowUpload;
    }

    public void setAllowUpload(boolean allowUpload) {
        this.allowUpload = allowUpload;
    }

    @Override
    public String toString() {
        return "PlayLogConfigAbility{" +
                "isSupportLogServiceOSS=" + isSupportLogServiceOSS +
                ", allowUpload=" + allowUpload +
                '}';
    }
}
