/*
 * Holds a terminal status record: a Source, a generic status payload, start and end time strings
 * and an int status. Source is set only by the constructors, while the other fields also have
 * setters; the class has no getters.
 */
package novj.platform.vxkit.cloud.bean;

import novj.platform.vxkit.common.bean.programinfo.Source;

public class TerminalStatusBean<T> {
    private Source source;
    private T current_status_info;
    private String start_time;
    private String end_time;
    private int status;

    public TerminalStatusBean() {
    }

    public TerminalStatusBean(Source source, T current_status_info, String start_time, String end_time, int status) {
        this.source = source;
        this.current_status_info = current_status_info;
        this.start_time = start_time;
        this.end_time = end_time;
        this.status = status;
    }

    /**
     * Leaves both times null and status at 0 until the setters fill them.
     */
    public TerminalStatusBean(Source source, T current_status_info) {
        this.source = source;
        this.current_status_info = current_status_info;
    }

    public void setCurrent_status_info(T current_status_info) {
        this.current_status_info = current_status_info;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
