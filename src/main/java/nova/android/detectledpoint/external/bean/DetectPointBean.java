/*
 * Stores a point-detection summary: whether a second red channel is supported, the total point
 * count and one error-point list per colour.
 */
package nova.android.detectledpoint.external.bean;

import android.graphics.Point;

import java.util.List;

public class DetectPointBean {
    public boolean isSupportRedB;
    public int totalPointCount;
    public List<Point> redErrorList;
    public List<Point> greenErrorList;
    public List<Point> blueErrorList;
    public List<Point> redBErrorList;
    /**
     * Keeps the passed list references as given, so later changes to those lists show through this
     * bean; null lists are stored as null.
     */
    public DetectPointBean(  boolean isSupportRedB, int totalPointCount,
                            List<Point> redErrorList,  List<Point> greenErrorList, List<Point> blueErrorList, List<Point> redBErrorList) {
        this.isSupportRedB = isSupportRedB;
        this.totalPointCount = totalPointCount;
        this.redErrorList = redErrorList;
        this.greenErrorList = greenErrorList;
        this.blueErrorList = blueErrorList;
        this.redBErrorList = redBErrorList;
    }

}
