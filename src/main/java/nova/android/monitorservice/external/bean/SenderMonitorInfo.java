/*
 * Sending-card monitoring record: extends the base device record with DVI connection state and
 * rate, a withScreen flag, a sources string, and three lists of port, port-state and redundancy
 * details. Nested PortOfSenderMonitorInfo adds an isRedundant flag to the base record for each
 * port.
 */
package nova.android.monitorservice.external.bean;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwmonitorcomponent.external.bean.PortStateBean;
import nova.android.softspacecomponent.external.bean.RedundancyInfo;

public class SenderMonitorInfo extends DeviceMonitorBaseInfo {
    private boolean isDVIConnected = false;
    /**
     * The only field that starts as null rather than empty, so callers of getSourcesInAndOut must
     * handle null until it is set.
     */
    private String sourcesInAndOut = null;
    private int DVIRate = 0;
    /**
     * Public as well as exposed through isWithScreen and setWithScreen, so it can be changed
     * either way.
     */
    public boolean withScreen = false;
    /**
     * Backs two accessor pairs, getReduPortOfSenderList/setReduPortOfSenderList and
     * getRedundancePortInfo/setRedundancePortInfo; a set through either pair replaces the list
     * both getters return.
     */
    private List<PortOfSenderMonitorInfo> redundancePortInfo = new ArrayList<>();//多口余
    private List<PortStateBean> portStateBeanList = new ArrayList<>();//端口纤细信息
    private List<RedundancyInfo> redundancyInfo = new ArrayList<>();

    public boolean isDVIConnected() {
        return isDVIConnected;
    }

    public int getDVIRate() {
        return DVIRate;
    }


    public List<PortOfSenderMonitorInfo> getReduPortOfSenderList() {
        return redundancePortInfo;
    }

    public void setDVIConnected(boolean DVIConnected) {
        isDVIConnected = DVIConnected;
    }

    public void setDVIRate(int DVIRate) {
        this.DVIRate = DVIRate;
    }

    public void setReduPortOfSenderList(List<PortOfSenderMonitorInfo> redundancePortOfSenderList) {
        this.redundancePortInfo = redundancePortOfSenderList;
    }

    public boolean isWithScreen() {
        return withScreen;
    }

    public void setWithScreen(boolean withScreen) {
        this.withScreen = withScreen;
    }

    public List<PortOfSenderMonitorInfo> getRedundancePortInfo() {
        return redundancePortInfo;
    }

    public void setRedundancePortInfo(List<PortOfSenderMonitorInfo> redundancePortInfo) {
        this.redundancePortInfo = redundancePortInfo;
    }

    public List<PortStateBean> getPortStateBeanList() {
        return portStateBeanList;
    }

    public void setPortStateBeanList(List<PortStateBean> portStateBeanList) {
        this.portStateBeanList = portStateBeanList;
    }

    public List<RedundancyInfo> getRedundancyInfo() {
        return redundancyInfo;
    }

    public void setRedundancyInfo(List<RedundancyInfo> redundancyInfo) {
        this.redundancyInfo = redundancyInfo;
    }

    public String getSourcesInAndOut() {
        return sourcesInAndOut;
    }

    public void setSourcesInAndOut(String sourcesInAndOut) {
        this.sourcesInAndOut = sourcesInAndOut;
    }

    public static class PortOfSenderMonitorInfo extends DeviceMonitorBaseInfo {
        /**
         * Defaults to false, so a port counts as non-redundant until set.
         */
        public boolean isRedundant = false;
    }
}
