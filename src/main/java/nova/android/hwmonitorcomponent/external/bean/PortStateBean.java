/*
 * Holds one port's index, connection property and working flag. SdMonitorBean.parsePortStatus
 * fills it, using property 1 for a connected port and 0 for a disconnected one.
 */
package nova.android.hwmonitorcomponent.external.bean;

public class PortStateBean {

    private int portIndex;
    private int portProperty;
    private boolean isWorking;

    public int getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }

    public int getPortProperty() {
        return portProperty;
    }

    public void setPortProperty(int portProperty) {
        this.portProperty = portProperty;
    }

    public boolean isWorking() {
        return isWorking;
    }

    public void setWorking(boolean working) {
        isWorking = working;
    }
}
