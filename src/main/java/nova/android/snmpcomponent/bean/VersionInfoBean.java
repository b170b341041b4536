/*
 * Describes one program version entry as a type tag, a version string and a free-text description.
 * TYPE_MCU and TYPE_FPGA are the tags defined here. The constructor and setType accept any string,
 * though. With no no-argument constructor, all three values must be given up front.
 */
package nova.android.snmpcomponent.bean;

public class VersionInfoBean {
    public static final String TYPE_MCU = "MCU";
    public static final String TYPE_FPGA = "FPGA";

    private String type;
    private String programVersion;
    private String programDescription;

    public VersionInfoBean(String type, String programVersion, String programDescription) {
        this.type = type;
        this.programVersion = programVersion;
        this.programDescription = programDescription;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramVersion() {
        return programVersion;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }
}
