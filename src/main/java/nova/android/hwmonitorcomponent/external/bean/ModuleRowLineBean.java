/*
 * Ties one module row to a module index, used to find that module in its column, and to the row's
 * list of module data groups.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模组行
 */
public class ModuleRowLineBean {

    /**
     * 凭此模组索引在列中找到相应的模组
     */
    private int moduleIndex = -1;

    private List<ModuleDataGroupBean> moduleDataGroupBeans = new ArrayList<>();

    /**
     * The index starts at -1 until set. The getter below returns the list itself, so callers
     * change it in place.
     */
    public int getModuleIndex() {
        return moduleIndex;
    }

    public void setModuleIndex(int moduleIndex) {
        this.moduleIndex = moduleIndex;
    }

    public List<ModuleDataGroupBean> getModuleDataGroupBeans() {
        return moduleDataGroupBeans;
    }

    public void setModuleDataGroupBeans(List<ModuleDataGroupBean> moduleDataGroupBeans) {
        this.moduleDataGroupBeans = moduleDataGroupBeans;
    }
}
