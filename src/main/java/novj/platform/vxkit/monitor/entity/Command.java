/*
 * Holds a list of policy conditions, with a getter and no setter.
 */
package novj.platform.vxkit.monitor.entity;

import java.util.List;

public class Command {
    private List<PolicyCondition> conditions;

    public List<PolicyCondition> getConditions() {
        return conditions;
    }
}
