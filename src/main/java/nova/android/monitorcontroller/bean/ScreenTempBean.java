/*
 * Holds a list of temperature readings, each ScanTempInfo pairing two int fields, bx and by, with
 * a float value.
 */
package nova.android.monitorcontroller.bean;

import java.util.ArrayList;
import java.util.List;

public class ScreenTempBean {
    /**
     * Starts as an empty list, so the no-argument constructor never leaves it null; the other
     * constructor and setTemps store the caller's list reference, which may be null.
     */
    private List<ScanTempInfo> temps = new ArrayList<>();

    public ScreenTempBean() {
    }

    public ScreenTempBean(List<ScanTempInfo> temps) {
        this.temps = temps;
    }

    public List<ScanTempInfo> getTemps() {
        return temps;
    }

    public void setTemps(List<ScanTempInfo> temps) {
        this.temps = temps;
    }

    public static class ScanTempInfo {
        private int bx;
        private int by;
        private float value;

        /**
         * Leaves bx, by and value at zero.
         */
        public ScanTempInfo () {}

        public ScanTempInfo(int bx, int by, float value) {
            this.bx = bx;
            this.by = by;
            this.value = value;
        }

        public int getBx() {
            return bx;
        }

        public void setBx(int bx) {
            this.bx = bx;
        }

        public int getBy() {
            return by;
        }

        public void setBy(int by) {
            this.by = by;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
