/*
 * Base for task items. It adds a string type and the issuing Source to the order id inherited from
 * OrderIdBean. It also nests ConditionsBean, which holds an enable flag, start and end times and a
 * list of cron strings, all read-only.
 */
package novj.platform.vxkit.common.bean.task;

import java.util.List;

import nova.android.commonlibrary.bean.OrderIdBean;
import novj.platform.vxkit.common.bean.programinfo.Source;

public class BaseTaskItemBean extends OrderIdBean {
    private String type;

    private Source source;

    public String getType() {
        return type;
    }

    public Source getSource() {
        return source;
    }

    public static class ConditionsBean {
        /**
         * cron : ["2018-05-27 12:00:00"]
         * enable : true
         * startTime : 2018-05-25 11:30:35
         * endTime : 2019-05-28 12:00:00
         */

        private boolean enable;
        /**
         * Start and end times are kept as strings in the form shown above and are not parsed here.
         */
        private String startTime;
        private String endTime;
        private List<String> cron;

        public List<String> getCron() {
            return cron;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

    }
}
