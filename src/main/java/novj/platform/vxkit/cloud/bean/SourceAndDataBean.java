/*
 * Pairs a Source with a generic status payload; with no setters, the constructor is the class's
 * only way to fill them.
 */
package novj.platform.vxkit.cloud.bean;

import novj.platform.vxkit.common.bean.programinfo.Source;

public class SourceAndDataBean<T> {
    private Source source;
    private T current_status_info;

    public SourceAndDataBean() {
    }

    public SourceAndDataBean(Source source, T current_status_info) {
        this.source = source;
        this.current_status_info = current_status_info;
    }
}
