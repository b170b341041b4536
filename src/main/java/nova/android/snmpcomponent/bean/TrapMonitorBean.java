/*
 * Carries one monitored trap result: an overall state code, an allowed float range and a list of
 * per-card readings. RangeBean holds the min and max, and TrapInfoBean pairs a generic current
 * value with a PositionBean naming the port and receive card it came from. All three types are
 * plain mutable beans; nothing enforces that state matches a constant or that min is below max.
 */
package nova.android.snmpcomponent.bean;

import java.util.List;

public class TrapMonitorBean {
    /**
     * The state field is a plain int and is not limited to these three codes. With the no-argument
     * constructor state stays 0, which reads as STATE_OK.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_UNKNOW = -1;
    private int state;
    private RangeBean range;
    /**
     * The element type is the raw TrapInfoBean, so entries in one list may carry different value
     * types.
     */
    private List<TrapInfoBean> trapInfo;

    public TrapMonitorBean() {
    }

    public TrapMonitorBean(int state, RangeBean range, List<TrapInfoBean> trapInfo) {
        this.state = state;
        this.range = range;
        this.trapInfo = trapInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public RangeBean getRange() {
        return range;
    }

    public void setRange(RangeBean range) {
        this.range = range;
    }

    public List<TrapInfoBean> getTrapInfo() {
        return trapInfo;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are visible here.
     */
    public void setTrapInfo(List<TrapInfoBean> trapInfo) {
        this.trapInfo = trapInfo;
    }


    /**
     * Neither constructor nor setter checks that min is at most max. The no-argument constructor
     * leaves both at 0.0.
     */
    public static class RangeBean {
        private float min;
        private float max;

        public RangeBean() {
        }

        public RangeBean(float min, float max) {
            this.min = min;
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }
    }

    /**
     * The value type T is chosen per instance, for example an Integer temperature or a String
     * status.
     */
    public static class TrapInfoBean<T> {
        private T currentValue;
        private PositionBean position;

        public TrapInfoBean() {
        }

        public TrapInfoBean(T currentValue, PositionBean position) {
            this.currentValue = currentValue;
            this.position = position;
        }

        public T getCurrentValue() {
            return currentValue;
        }

        public void setCurrentValue(T currentValue) {
            this.currentValue = currentValue;
        }

        public PositionBean getPosition() {
            return position;
        }

        public void setPosition(PositionBean position) {
            this.position = position;
        }

        /**
         * Locates a reading by port index and receive-card index, both 0 when built without
         * arguments.
         */
        public static class PositionBean {
            private int portIndex;
            private int receiveCardIndex;

            public PositionBean() {
            }

            public PositionBean(int portIndex, int receiveCardIndex) {
                this.portIndex = portIndex;
                this.receiveCardIndex = receiveCardIndex;
            }

            public int getPortIndex() {
                return portIndex;
            }

            public void setPortIndex(int portIndex) {
                this.portIndex = portIndex;
            }

            public int getReceiveCardIndex() {
                return receiveCardIndex;
            }

            public void setReceiveCardIndex(int receiveCardIndex) {
                this.receiveCardIndex = receiveCardIndex;
            }
        }
    }
}
