/*
 * Plain data holder for a care-report configuration: identifiers, LED dimensions, capability flags
 * and a nested block of version and time-zone strings, all public fields for direct reading and
 * writing.
 */
package nova.android.cloudconfiginfoservice.external.bean;

public class CareReportConfigParam {
    public String mac= "";
    public String sn_num= "";
    public double led_height= 0;
    public double led_width= 0;
    public String card_num= "";
    public boolean IsSupportPointDetect= false;
    public boolean IsSupportAutoBrightness= false;
    public int PointCount= 0;
    public boolean IsSupperScreen= false;
    public String s_name= "";
    public String led_address= "";
    /**
     * Starts null, unlike the empty-string, zero and false defaults of every other field.
     */
    public TaurusVersion taurusVersion;

    public static class TaurusVersion {
        public String software= "";
        public String os= "";
        public String firmwareVersion= "";
        public String hardwareVersion= "";
        public String pcbVersion= "";
        public String terminalTimeZone= "";
    }
}
