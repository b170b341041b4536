package novj.platform.vxkit.common.bean.cmd;

/**
 * Base of the command beans: the command text.
 */
public class CmdBean {
    /**
     * The field is private, so subclasses reach the command only through these accessors.
     */
    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
