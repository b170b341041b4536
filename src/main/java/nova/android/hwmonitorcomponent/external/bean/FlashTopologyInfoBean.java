/*
 * Holds the flash topology of one port and connected index. The constructor reads a header for a
 * validity flag and the flash row and column counts. parseFlashTopology must then be called with
 * the record data to fill flashTopologyBeans with one FlashTopologyBean per flash.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FlashTopologyInfoBean {
    private static IBaseLogger logger = LoggerManager.getPlayerLogger("FlashTopologyInfoBean");

    public byte portIndex;
    public short connectedIndex;
    public boolean isTopoValid;
    public int flashRows;
    public int flashCols;
    public List<FlashTopologyBean> flashTopologyBeans = new ArrayList<>();

    public FlashTopologyInfoBean(byte portIndex, short connectedIndex, byte[] flashParam) {
        this.portIndex = portIndex;
        this.connectedIndex = connectedIndex;
        parseFlashParam(flashParam);
    }

    private void parseFlashParam(byte[] flashParam) {
        // The header is valid only when bytes 0 and 1 are 2 and 5, but the counts are read
        // regardless. flashParam needs at least 4 bytes.
        isTopoValid = (flashParam[0] & 0xff) == 2 && (flashParam[1] & 0xff) == 5;
        flashRows = flashParam[2] & 0xff;
        flashCols = flashParam[3] & 0xff;
    }

    public void parseFlashTopology(byte[] flashTopoParamData) {
        // Record i starts at i * 16, so 2 rows by 3 columns copies six records from 96 bytes, and
        // fewer bytes make arraycopy throw. Each call appends, so a second call adds duplicates.
        for (int i = 0; i < flashRows * flashCols; i++) {
            byte[] topoData = new byte[16];
            System.arraycopy(flashTopoParamData, i * topoData.length, topoData, 0, topoData.length);
            FlashTopologyBean flashTopologyBean = new FlashTopologyBean(topoData);
            flashTopologyBeans.add(flashTopologyBean);
        }
    }

    @Override
    public String toString() {
        return "FlashTopologyInfoBean{" +
                "portIndex=" + portIndex +
                ", connectedIndex=" + connectedIndex +
                ", isTopoValid=" + isTopoValid +
                ", flashRows=" + flashRows +
                ", flashCols=" + flashCols +
                ", flashTopologyBeans=" + flashTopologyBeans +
                '}';
    }
}
