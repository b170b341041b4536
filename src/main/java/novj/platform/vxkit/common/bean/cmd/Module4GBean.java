/*
 * Describes a 4G module by vId, pId, name and a numeric type, and extends CmdBean.
 */
package novj.platform.vxkit.common.bean.cmd;

/**
 * 4G模块信息实体类
 */

public class Module4GBean extends CmdBean {
    private int type;
    private String vId;
    private String pId;
    private String name;

    /**
     * The parameter order (vId, pId, name, type) differs from the field order. All four values are
     * fixed here because the class has no setters.
     */
    public Module4GBean(String vId, String pId, String name, int type) {
        this.vId = vId;
        this.pId = pId;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter capitalizes the name as getPId, while the field is pId.
     */
    public String getPId() {
        return pId;
    }

    public int getType() {
        return type;
    }

    public String getVId() {
        return vId;
    }
}
