/*
 * Holds a list of task modules together with a Source and a time string. The constructor stamps
 * currentTime with TimeUtil.getCurrentTimeAndZone, so the value reflects when the bean was built,
 * not when it is used. setCurrentTime can overwrite that stamp.
 */
package novj.platform.vxkit.common.bean;

import java.util.List;

import novj.platform.vxkit.common.bean.programinfo.Source;
import nova.android.toolscomponent.TimeUtil;

/**
 * 播放任务列表的实体类
 */
public class TaskBean {
    private String currentTime;
    private Source source;
    private List<BaseModuleBean> taskArray;

    public TaskBean() {
        currentTime = TimeUtil.getCurrentTimeAndZone();
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public List<BaseModuleBean> getTaskArray() {
        return taskArray;
    }

    /**
     * Stores the list by reference; taskArray is null until this is called.
     */
    public void setTaskArray(List<BaseModuleBean> taskArray) {
        this.taskArray = taskArray;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }
}
