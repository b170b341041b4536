package novj.platform.vxkit.common.bean.task;

import java.util.List;

/**
 * Reboot task: run now or by policy (executionType), the policy's conditions and the reason.
 */
public class RebootTaskBean extends BaseTaskItemBean {
    private String executionType;
    private List<ConditionsBean> conditions;
    private String reason;

    public String getExecutionType() {
        return executionType;
    }

    public List<ConditionsBean> getConditions() {
        return conditions;
    }

    public String getReason() {
        return reason;
    }

    /**
     * reason is the only writable field; executionType and conditions are read-only.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }
}
