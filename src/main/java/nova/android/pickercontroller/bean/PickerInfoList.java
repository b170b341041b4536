/*
 * Request body for adding pickers: a list of PickerInfo entries, each holding a type, a pick type,
 * a period and the receivers for its output.
 */
package nova.android.pickercontroller.bean;

import java.util.List;

public class PickerInfoList {
    public static class PickerInfo {
        public String type;
        public String pickType;
        public long period;
        public List<ReceiverInfo> receivers;

        public PickerInfo(String type, String pickType, long period, List<ReceiverInfo> receivers) {
            this.type = type;
            this.pickType = pickType;
            this.period = period;
            this.receivers = receivers;
        }

        /**
         * Creates an empty entry whose references stay null and whose period stays 0.
         */
        public PickerInfo() {

        }
    }

    public static class ReceiverInfo {
        public String outputDestination;
        /**
         * Marked deprecated, yet the constructor still sets it.
         */
        @Deprecated
        public boolean persistent;

        public ReceiverInfo(String outputDestination, boolean persistent) {
            this.outputDestination = outputDestination;
            this.persistent = persistent;
        }
    }

    public List<PickerInfo> pickers;

    public PickerInfoList(List<PickerInfo> pickers) {
        this.pickers = pickers;
    }

    /**
     * Leaves pickers null until it is assigned.
     */
    public PickerInfoList() {

    }
}
