/*
 * Search filter that holds only a device serial number, in a public field.
 */
package novj.platform.vxkit.common.bean.search;

/**
 * 搜索条件
 */
public class SearchCondition {

    public String sn;
}
