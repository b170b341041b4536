/*
 * Named integer codes for update status: 0 no task, 1 updating.
 */
package com.ralledor.update;

public class UpdateStatus {
    /**
     * 无升级任务
     */
    public static final int NO_UPDATE = 0;
    /**
     * 正在升级
     */
    public static final int UPDATING = 1;
}
