/*
 * Holds a list of commands, with a getter and no setter.
 */
package novj.platform.vxkit.monitor.entity;

import java.util.List;

public class FunctionCardPolicy {
    private List<Command> commands;

    public List<Command> getCommands() {
        return commands;
    }
}
