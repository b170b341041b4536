package nova.android.detectledpoint.internal.parser;

import nova.android.detectledpoint.external.bean.DetectParamsWrapper;
import nova.android.detectledpoint.external.bean.DetectPointBean;

/**
 * Parser contract: size the read, split raw data into per-line tables, then decode error points.
 */
public interface IDetectDataParser {

    /**
     * 计算需要读的数据长度
     *
     * @param checkResult 检测结果
     * @return 需要读的数据长度
     */
    public int calReadDataLen(DetectParamsWrapper.DetectResult checkResult);

    /**
     * 解析成点参数
     *
     * @param detectResult 组参数
     * @return 点参数
     */
    public DetectPointBean parseDetectData(DetectParamsWrapper.DetectResult detectResult);

    /**
     * 分离出每条线的读回来的数据表
     *
     * @param detectResult 组参数
     */
    public void calRectLineData(DetectParamsWrapper.DetectResult detectResult);
}
