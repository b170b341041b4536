/*
 * Holds one rotation value and extends OrderIdBean.
 */
package novj.platform.vxkit.common.bean;

import nova.android.commonlibrary.bean.OrderIdBean;

/**
 * 屏幕旋转信息类
 */

public class RotationBean extends OrderIdBean {
    private int rotationValue;

    public RotationBean() {

    }
    public RotationBean(int rotation) {
        this.rotationValue = rotation;
    }

    /**
     * Reads rotationValue despite the shorter getter name; the no-arg constructor leaves it 0.
     */
    public int getRotation() {
        return rotationValue;
    }
}
