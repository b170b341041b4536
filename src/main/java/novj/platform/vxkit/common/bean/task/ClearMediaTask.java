/*
 * Task asking a player to clear media. It carries an inherited order id, an integer scope that can
 * be changed after creation, and the Source that issued the task.
 */
package novj.platform.vxkit.common.bean.task;

import nova.android.commonlibrary.bean.OrderIdBean;
import novj.platform.vxkit.common.bean.programinfo.Source;

public class ClearMediaTask extends OrderIdBean {

    private int scope;
    private Source source;

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public Source getSource() {
        return source;
    }
}
