/*
 * Holds one flag telling whether LoRa is present, false until set.
 */
package nova.android.loraservice.external.bean;

public class LoraInfoBean {
    private boolean exist = false;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
