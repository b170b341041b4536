/*
 * Models mobile data settings in two parts. BasicConfig holds the on/off switches for data,
 * roaming and 4G plus a level. Advanced holds a network type and an APN carrying a provider name.
 * Each part is null until its setter on MobileData is called, and nested objects are held by
 * reference.
 */
package nova.android.netmangerservice.external.bean.mobile;

public class MobileData {

    private BasicConfig basicConfigs;
    private Advanced advanced;

    public BasicConfig getBasicConfigs() {
        return basicConfigs;
    }

    public void setBasicConfigs(BasicConfig basicConfigs) {
        this.basicConfigs = basicConfigs;
    }

    public Advanced getAdvanced() {
        return advanced;
    }

    public void setAdvanced(Advanced advanced) {
        this.advanced = advanced;
    }

    public static class BasicConfig {
        private boolean mobileData;
        private boolean dataRoaming;
        private boolean enable4G;
        /**
         * Neither constructor sets level, so it stays 0 until setLevel is called.
         */
        private int level;

        public BasicConfig() {
        }

        /**
         * Sets the three switches only; level keeps its default of 0.
         */
        public BasicConfig(boolean mobileData, boolean dataRoaming, boolean enable4G) {
            this.mobileData = mobileData;
            this.dataRoaming = dataRoaming;
            this.enable4G = enable4G;
        }

        public boolean isMobileData() {
            return mobileData;
        }

        public boolean isDataRoaming() {
            return dataRoaming;
        }

        public boolean isEnable4G() {
            return enable4G;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * networkType can be given only through the constructor, while the APN can also be replaced
     * later through setAPN.
     */
    public static class Advanced {
        private String networkType;
        private APN APN;

        public Advanced() {
        }

        public Advanced(String networkType, MobileData.APN apn) {
            this.networkType = networkType;
            // The field shares its type's name, so the bare APN on the left is the field, assigned
            // from the apn parameter.
            APN = apn;
        }

        public String getNetworkType() {
            return networkType;
        }

        public void setAPN(MobileData.APN APN) {
            this.APN = APN;
        }
    }

    /**
     * providerName has no getter, so no method in this class reads it back.
     */
    public static class APN {
        private String providerName;

        public APN() {
        }

        public APN(String providerName) {
            this.providerName = providerName;
        }
    }
}
