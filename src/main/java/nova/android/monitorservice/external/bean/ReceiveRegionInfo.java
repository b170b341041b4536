/*
 * Carries a list of HardwareDistribution.ScanBoardRegionInfo entries; the field has no
 * initializer, so getReceiveCardRegionInfo returns null until the setter is called.
 */
package nova.android.monitorservice.external.bean;

import java.util.List;

import nova.android.softspacecomponent.external.bean.HardwareDistribution;

public class ReceiveRegionInfo {
    private List<HardwareDistribution.ScanBoardRegionInfo> receiveCardRegionInfo;

    public List<HardwareDistribution.ScanBoardRegionInfo> getReceiveCardRegionInfo() {
        return receiveCardRegionInfo;
    }

    public void setReceiveCardRegionInfo(List<HardwareDistribution.ScanBoardRegionInfo> receiveCardRegionInfo) {
        this.receiveCardRegionInfo = receiveCardRegionInfo;
    }
}
