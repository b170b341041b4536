/*
 * Shared sizing and hit-test logic for detect-data parsers. calReadDataLen turns the shift-unit
 * count into a per-scan byte length, then passes it with the scan mode and logical data-group
 * count to the subclass's calTotalReadLen. isInRegion tests a point against a rectangle.
 */
package nova.android.detectledpoint.internal.parser;

import android.graphics.Point;
import android.graphics.Rect;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;

public abstract class BaseMdDetectDataParser implements IDetectDataParser {
    @Override
    public int calReadDataLen(DetectParamsWrapper.DetectResult detectResult) {
        int oneScanReadLen;
        int flashRows = detectResult.rdParam.shiftUnitNum;
        oneScanReadLen = calOneScanReadLen(flashRows);
        int scanMode = detectResult.rdParam.moduleParam.scanMode;
        int dataGroup = detectResult.rdParam.logicalTotalDataGroupNum;

        return calTotalReadLen(oneScanReadLen, scanMode, dataGroup);
    }

    // Bytes per scan: bits rounded up to whole bytes, then up to a multiple of 4
    public int calOneScanReadLen(int flashRows) {
        int oneScanReadLen;
        oneScanReadLen = (flashRows % 8 == 0) ? flashRows / 8 : flashRows / 8 + 1;
        // E.g. 20 rows rounds up to 3 bytes, then pads to 4; 40 rows gives 5 bytes, padded to 8.
        oneScanReadLen = (oneScanReadLen % 4 == 0) ? oneScanReadLen : (oneScanReadLen / 4 + 1) * 4;
        return oneScanReadLen;
    }

    public abstract int calTotalReadLen(int oneScanReadLen, int scanMode, int dataGroup);

    public boolean isInRegion(Rect lightRect, Point detectPoint){
        // Right and bottom edges are exclusive, as in Rect's convention, so a point with x ==
        // right falls outside.
        if (detectPoint.x >= lightRect.left && detectPoint.x <= lightRect.right - 1) {
            if (detectPoint.y >= lightRect.top && detectPoint.y <= lightRect.bottom - 1) {
                return true;
            }
        }
        return false;
    }
}
