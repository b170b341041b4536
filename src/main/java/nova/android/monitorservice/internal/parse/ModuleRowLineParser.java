/*
 * Turns per-module monitoring data into one row-line result per module, each holding a list of
 * data-group flag sets. parseModuleRowLine first validates the shared module parameters in
 * rdParam.moduleParam. It then walks the module list, splits each healthy module's status bytes
 * into two-byte groups and hands every pair to parseSignal. parseSignal decodes the colour, LAT,
 * OE and DCLK bits directly and passes the address-line bits to parseABCDESignal, whose verdict
 * depends on decode type and scan mode. A clear bit means the signal is good and a set bit means a
 * fault.
 */
package nova.android.monitorservice.internal.parse;

import java.util.ArrayList;
import java.util.List;

import nova.android.hwmonitorcomponent.external.bean.ModuleDataGroupBean;
import nova.android.hwmonitorcomponent.external.bean.ModuleMonitorBean;
import nova.android.hwmonitorcomponent.external.bean.ModuleRowLineBean;
import nova.android.hwmonitorcomponent.external.bean.RdMonitorBean;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class ModuleRowLineParser {

    private static IBaseLogger logger = LoggerManager.getRunningLogger("ModuleRowLineParser");

    /**
     * Returns an empty list, never null, when a module parameter is unknown. Modules whose status
     * is not OK are skipped but keep their list position as the module index, so indices can have
     * gaps, e.g. 0 and 2 when module 1 is not OK.
     */
    public List<ModuleRowLineBean> parseModuleRowLine(RdMonitorBean rdMonitorBean) {

        List<ModuleRowLineBean> moduleRowLineBeanList = new ArrayList<>();
        if (!checkParam(rdMonitorBean))
            return moduleRowLineBeanList;
        for (int i = 0; i < rdMonitorBean.moduleMonitorBeans.size(); i++) {
            ModuleMonitorBean moduleMonitorBean = rdMonitorBean.moduleMonitorBeans.get(i);
            if (!moduleMonitorBean.isModuleStatusOk)
                continue;
            ModuleRowLineBean moduleRowLineBean = new ModuleRowLineBean();
            byte[] groupData = moduleMonitorBean.moduleStatusBytes;
            // Each group uses two bytes, so a trailing odd byte is ignored: six status bytes give
            // three groups, and seven bytes also give three.
            for (int j = 0; j < (groupData.length / 2); j++) {
                byte[] signalData = new byte[2];
                System.arraycopy(groupData, j * 2, signalData, 0, 2);
                ModuleDataGroupBean moduleDataGroupBean = parseSignal(signalData, rdMonitorBean);
                moduleRowLineBean.getModuleDataGroupBeans().add(moduleDataGroupBean);
            }
            moduleRowLineBean.setModuleIndex(i);
            moduleRowLineBeanList.add(moduleRowLineBean);
        }
        return moduleRowLineBeanList;
    }

    /**
     * The value 255 in cascade direction, decode type or scan mode marks an unknown setting; any
     * of them logs an error and stops parsing.
     */
    private boolean checkParam(RdMonitorBean rdMonitorBean) {
        if (rdMonitorBean.rdParam.moduleParam.cascadeDirection == 255) {
            logger.error("灯板级联方向未知");
            return false;
        }
        if (rdMonitorBean.rdParam.moduleParam.decodeType == 255) {
            logger.error("译码类型未知");
            return false;
        }
        if (rdMonitorBean.rdParam.moduleParam.scanMode == 255) {
            logger.error("灯板扫数未知");
            return false;
        }
        return true;
    }

    /**
     * Bits 0 to 3 of the first byte give the red, green, blue and V-red flags. Bits 1 to 3 of the
     * second byte give the LAT, OE and DCLK flags. In kill mode OE is always reported
     * good.
     */
    private ModuleDataGroupBean parseSignal(byte[] signalData, RdMonitorBean rdMonitorBean) {
        boolean redOk = ((signalData[0] & 0x01) == 0);
        boolean greenOk = (((signalData[0] >> 1) & 0x01) == 0);
        boolean blueOk = (((signalData[0] >> 2) & 0x01) == 0);
        boolean vRedOk = (((signalData[0] >> 3) & 0x01) == 0);
        // The address lines use the bits the Javadoc leaves out: bits 4 to 7 of the first byte and
        // bit 0 of the second.
        boolean abcdOk = parseABCDESignal(signalData, rdMonitorBean);
        boolean latOk = (((signalData[1] >> 1) & 0x01) == 0);
        boolean oeOk = rdMonitorBean.rdParam.isKillMode ? true : (((signalData[1] >> 2) & 0x01) == 0);
        boolean dclkOk = (((signalData[1] >> 3) & 0x01) == 0);
        return new ModuleDataGroupBean(redOk, greenOk, blueOk, vRedOk, abcdOk, latOk, oeOk, dclkOk, true);
    }

    /**
     * Checks only as many address lines, counted from the first, as the decode type and scan mode
     * use. The first line is held as a boolean, the others as 1 for good and 0 for fault. Decode
     * types other than 1, 2 and 3 always pass.
     */
    private boolean parseABCDESignal(byte[] signalData, RdMonitorBean rdMonitorBean) {
        boolean abcde0 = ((signalData[0] >> 4) & 0x01) == 0;
        int abcde1 = ((signalData[0] >> 5) & 0x01) == 0 ? 1 : 0;
        int abcde2 = ((signalData[0] >> 6) & 0x01) == 0 ? 1 : 0;
        int abcde3 = ((signalData[0] >> 7) & 0x01) == 0 ? 1 : 0;
        int abcde4 = (signalData[1] & 0x01) == 0 ? 1 : 0;
        int scanMode = rdMonitorBean.rdParam.moduleParam.scanMode;
        int decodeType = rdMonitorBean.rdParam.moduleParam.decodeType;
        // With decode type 1 the needed line count grows with the scan mode. E.g. scan mode 6
        // needs the first three lines, so a first byte of 0x40 (bit 6 set) fails. Scan mode 1
        // needs none, and modes outside 1 to 16 need all five.
        if (decodeType == 1) {
            switch (scanMode) {
                case 1:
                    break;
                case 2:
                    if (!abcde0)
                        return false;
                    break;
                case 3:
                case 4:
                    if (!(abcde0 && abcde1 == 1))
                        return false;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    if (!(abcde0 && abcde1 == 1 && abcde2 == 1))
                        return false;
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                    if (!(abcde0 && abcde1 == 1 && abcde2 == 1 && abcde3 == 1))
                        return false;
                    break;
                default:
                    if (!(abcde0 && abcde1 == 1 && abcde2 == 1 && abcde3 == 1 && abcde4 == 1))
                        return false;
            }
        } else if (decodeType == 2) {
            // With decode type 2, scan mode 1 needs no line, modes 2 to 4 need that many leading
            // lines, and any other mode needs all five.
            switch (scanMode) {
                case 1:
                    break;
                case 2:
                    if (!(abcde0 && abcde1 == 1))
                        return false;
                    break;
                case 3:
                    if (!(abcde0 && abcde1 == 1 && abcde2 == 1))
                        return false;
                    break;
                case 4:
                    if (!(abcde0 && abcde1 == 1 && abcde2 == 1 && abcde3 == 1))
                        return false;
                    break;
                default:
                    if (!(abcde0 && abcde1 == 1 && abcde2 == 1 && abcde3 == 1 && abcde4 == 1))
                        return false;
            }
        } else if (decodeType == 3) {
            // Decode type 3 needs only the first two lines, whatever the scan mode.
            if (!(abcde0 && abcde1 == 1))
                return false;
        }

        return true;
    }
}
