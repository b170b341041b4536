package nova.android.versioncontrollers.bean;

import java.util.ArrayList;

/**
 * The installed version of each asked package, in the asked order.
 */
public class SoftwareBean {
    /**
     * Null until setResult is called; there is no default empty list.
     */
    private ArrayList<SoftwareResult> result;

    public ArrayList<SoftwareResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<SoftwareResult> result) {
        this.result = result;
    }

    /**
     * One entry per asked package. All three fields can be changed after construction.
     */
    public static class SoftwareResult {
        private String packageName;
        private String versionName;
        private int versionCode;

        /**
         * Values are stored as passed; nothing here checks them against the asked package.
         */
        public SoftwareResult(String packageName, String versionName, int versionCode) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
    }
}
