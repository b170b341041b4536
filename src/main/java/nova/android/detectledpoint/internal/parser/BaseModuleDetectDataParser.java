/*
 * Base for module detect-data parsers, which size the raw detection bytes and split them per
 * flash. getShiftLen and getFlashCount take the per-scan point length and the flash count from
 * rdParam, or from the flash topology list when one is present. calReadDataLen combines them with
 * the subclass's calReadLen to give the total bytes to read. calRectLineData slices detectData
 * into one LineData per existing flash, using the same shift length and flash count.
 */
package nova.android.detectledpoint.internal.parser;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyBean;
import nova.android.hwmonitorcomponent.external.bean.FlashTopologyInfoBean;
import nova.android.hwmonitorcomponent.external.bean.RdParamBean;

public abstract class BaseModuleDetectDataParser implements IDetectDataParser {
    @Override
    public int calReadDataLen(DetectParamsWrapper.DetectResult detectResult) {
        int oneScanRealLen = getShiftLen(detectResult);
        int scanMode = detectResult.rdParam.moduleParam.scanMode;
        int dataGroup = detectResult.rdParam.moduleParam.dataGroup;
        int flashNum = getFlashCount(detectResult);
        // Without topology, the total is per-flash bytes × scans × flashes, with every flash using
        // the module's dataGroup.
        int readDataLen = calReadLen(dataGroup,oneScanRealLen)*scanMode*flashNum;
        FlashTopologyInfoBean flashTopologyInfoBean = detectResult.flashTopologyInfo;
        // When topology is present, it replaces the product: each listed bean adds calReadLen(its
        // groupNum) × scanMode.
        if(flashTopologyInfoBean != null && flashTopologyInfoBean.flashTopologyBeans != null && flashTopologyInfoBean.flashTopologyBeans.size() > 0){
            readDataLen = 0;
            for(FlashTopologyBean b : flashTopologyInfoBean.flashTopologyBeans){
                readDataLen += calReadLen(b.groupNum,oneScanRealLen) * scanMode;
            }
        }
        return readDataLen;
    }

    @Override
    public void calRectLineData(DetectParamsWrapper.DetectResult detectResult){
        FlashTopologyInfoBean flashTopologyInfoBean = detectResult.flashTopologyInfo;
        if(flashTopologyInfoBean != null && flashTopologyInfoBean.flashTopologyBeans != null && flashTopologyInfoBean.flashTopologyBeans.size() > 0){
            int oneScanRealLen = getShiftLen(detectResult);
            int scanMode = detectResult.rdParam.moduleParam.scanMode;
            int flashCount = getFlashCount(detectResult);
            // Counts the missing flashes seen so far, so i - defashCount is this flash's index
            // among the existing ones.
            int defashCount = 0;
            for(int i = 0; i < flashTopologyInfoBean.flashTopologyBeans.size(); i++){
                FlashTopologyBean fb = flashTopologyInfoBean.flashTopologyBeans.get(i);
                if(!fb.isFlashExist){
                    defashCount++;
                    continue;
                }
                int dataGroup = fb.groupNum;
                int readLen = calReadLen(dataGroup,oneScanRealLen);
                byte[] errorData = new byte[readLen*scanMode];
                DetectParamsWrapper.LineData lineData = new DetectParamsWrapper.LineData();
                lineData.isGetData = true;
                lineData.groupIndex = dataGroup;
                for(int j = 0; j <  scanMode; j++){
                    // detectData holds the scans in sequence, and each scan holds readLen bytes
                    // per existing flash. E.g. with readLen 16 and flashCount 3, the second
                    // existing flash in scan 1 copies from 1*16 + 1*16*3 = 64.
                    System.arraycopy(detectResult.detectData,(i - defashCount)*readLen + j * readLen * flashCount,errorData,j * readLen,readLen);
                }
                lineData.errorLineData = errorData;
                lineData.flashTopology = fb;
                detectResult.lineDataList.add(lineData);
            }
        }
    }

    /**
     * Bytes one flash contributes to a single scan, given its group count and the per-scan point
     * length.
     */
    public abstract int calReadLen(int groupNum, int oneScanRealLen);

    protected int getShiftLen(DetectParamsWrapper.DetectResult detectResult){
        int oneScanRealLen = detectResult.rdParam.moduleParam.totalPointInTable;
        FlashTopologyInfoBean flashTopologyInfoBean = detectResult.flashTopologyInfo;
        RdParamBean rdParam = detectResult.rdParam;
        if(flashTopologyInfoBean != null && flashTopologyInfoBean.flashTopologyBeans != null && flashTopologyInfoBean.flashTopologyBeans.size() > 0) {
            FlashTopologyBean lineFlash = flashTopologyInfoBean.flashTopologyBeans.get(0);
            // remain and yunData compare the first flash's pixel area with one module's area;
            // yunData is the number of whole modules that fit.
            int remain = lineFlash.pixelColsOfFlash * lineFlash.pixelRowsOfFlash % (rdParam.moduleParam.moduleWidth * rdParam.moduleParam.moduleHeight);
            int yunData = lineFlash.pixelColsOfFlash * lineFlash.pixelRowsOfFlash / (rdParam.moduleParam.moduleWidth * rdParam.moduleParam.moduleHeight);
            // Scaling happens only for an even fit, a module dataGroup of 1 and a nonzero
            // groupNum, which guards the division. E.g. 64 points, a 128×64 flash and a 32×32
            // module give yunData 8; with groupNum 4 the length becomes 64×2 = 128.
            if(remain == 0 && rdParam.moduleParam.dataGroup == 1 && lineFlash.groupNum != 0){
                oneScanRealLen = oneScanRealLen * (yunData * rdParam.moduleParam.dataGroup / lineFlash.groupNum);
            }
        }
        // Integer division gives 0 when groupNum exceeds yunData, so the length falls back to
        // totalPointInTable.
        if(oneScanRealLen == 0){
            oneScanRealLen = rdParam.moduleParam.totalPointInTable;
        }
        return oneScanRealLen;
    }

    protected int getFlashCount(DetectParamsWrapper.DetectResult detectResult){
        int flashNum = 0;
        FlashTopologyInfoBean flashTopologyInfoBean = detectResult.flashTopologyInfo;
        if(flashTopologyInfoBean != null && flashTopologyInfoBean.flashTopologyBeans != null && flashTopologyInfoBean.flashTopologyBeans.size() > 0) {
            for (FlashTopologyBean fb : flashTopologyInfoBean.flashTopologyBeans) {
                // Only flashes marked present are counted, which matches the flashes that
                // calRectLineData emits.
                if (fb.isFlashExist) {
                    flashNum++;
                }
            }
        }else{
            flashNum = detectResult.rdParam.controlWidth / detectResult.rdParam.controlHeight
                    * (detectResult.rdParam.controlHeight / detectResult.rdParam.controlWidth);
        }
        return flashNum;
    }

}
