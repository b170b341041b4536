/*
 * Lists the two modes a LoRa sync configuration can hold, master and slave.
 */
package nova.android.loraservice.external.bean;

public enum LoraModeBean {

    MASTER,

    SLAVE

}
