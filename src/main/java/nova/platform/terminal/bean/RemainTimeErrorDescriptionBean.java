/*
 * Adds a mRemainTime field to the inherited error description; the field has a setter but no
 * getter.
 */
package nova.platform.terminal.bean;

import novj.platform.vxkit.common.bean.ErrorDescriptionBean;

public class RemainTimeErrorDescriptionBean extends ErrorDescriptionBean {
    private int mRemainTime;

    public void setmRemainTime(int mRemainTime) {
        this.mRemainTime = mRemainTime;
    }
}
