/*
 * Update task that holds a list of TasksBean items, each describing one package to install. An
 * item records the package type, version, size, MD5, download address, update and execution
 * settings, and startup and service flags. The task type, issuing Source and order id come from
 * BaseTaskItemBean. Most item fields have both a getter and a setter, but platformSource and
 * orderId have only getters and updateType has only a setter.
 */
package novj.platform.vxkit.common.bean.task;

import java.util.List;

import novj.platform.vxkit.common.bean.programinfo.Source;

public class UpdateTaskBean extends BaseTaskItemBean {

    private List<TasksBean> tasks;

    /**
     * Returns the stored list itself, or null when no tasks were set.
     */
    public List<TasksBean> getTasks() {
        return tasks;
    }

    /**
     * Static nested item, so it is created without an UpdateTaskBean. Every field starts at its
     * Java default except orderId, which starts at -1.
     */
    public static class TasksBean {
        /**
         * packageType : Apps	应用类型
         * version : 10002			版本
         * size : 8				文件大小
         * md5 : "xxxxxxxxxxxxxxx" MD5校验码				文件MD5校验
         * source : "download addr"		下载地址
         * updateType:Manual/Automatic	执行设置
         * startupAfterInstalled: true/false	安装成功后启动
         * startupAfterBoot: true/false	开机启动
         * isServer: true/false		后台应用
         */

        private int scope;
        private String packageType;
        private String version;
        private String executionType;
        /**
         * Size is a long, so values beyond the int range still fit.
         */
        private long size;
        private String md5;
        /**
         * Holds the download address as plain text; the item's origin is kept separately in
         * platformSource.
         */
        private String source;
        private String updateType;
        private boolean startupAfterInstalled;
        /**
         * Set explicitly to false, which is also the boolean default, so a new item does not start
         * at boot unless the setter is called.
         */
        private boolean startupAfterBoot = false;
        private boolean isServer;
        private boolean notUpgradeAppAfterOS;//不升级依赖于OS的APP
        private boolean checkFeasibility;

        /**
         * Records the issuing platform as a Source type and platform pair, unlike the string
         * source field, which holds an address.
         */
        private Source platformSource;

        /**
         * Starts at -1, which no non-negative id can match. The class has no setter for it, so an
         * item built through its constructor reports -1.
         */
        private long orderId = -1L;

        public int getScope() {
            return scope;
        }

        public void setScope(int scope) {
            this.scope = scope;
        }

        public String getPackageType() {
            return packageType;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getExecutionType() {
            return executionType;
        }

        public void setExecutionType(String executionType) {
            this.executionType = executionType;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        /**
         * The class stores updateType but offers no getter for it.
         */
        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public boolean isStartupAfterInstalled() {
            return startupAfterInstalled;
        }

        public void setStartupAfterInstalled(boolean startupAfterInstalled) {
            this.startupAfterInstalled = startupAfterInstalled;
        }

        public boolean isStartupAfterBoot() {
            return startupAfterBoot;
        }

        public void setStartupAfterBoot(boolean startupAfterBoot) {
            this.startupAfterBoot = startupAfterBoot;
        }

        public boolean isServer() {
            return isServer;
        }

        /**
         * The setter is named setServer rather than setIsServer, so bean tools that pair accessors
         * by name see a property called server.
         */
        public void setServer(boolean server) {
            isServer = server;
        }

        public boolean isNotUpgradeAppAfterOS() {
            return notUpgradeAppAfterOS;
        }

        public void setNotUpgradeAppAfterOS(boolean notUpgradeAppAfterOS) {
            this.notUpgradeAppAfterOS = notUpgradeAppAfterOS;
        }

        public boolean isCheckFeasibility() {
            return checkFeasibility;
        }

        public void setCheckFeasibility(boolean checkFeasibility) {
            this.checkFeasibility = checkFeasibility;
        }

        public Source getPlatformSource() {
            return platformSource;
        }

        public long getOrderId() {
            return orderId;
        }
    }
}
