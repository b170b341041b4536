package nova.android.snmpcomponent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The programs of one card, reported as JSON: where the card is and the versions it runs.
 */
public class ProgramInfoBean {
    private String location;
    /**
     * The list starts empty and is never null. There is no setter, so entries are added to the
     * returned list.
     */
    private List<VersionInfoBean> versionInfoBeanList = new ArrayList<>();

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<VersionInfoBean> getVersionInfoBeanList() {
        return versionInfoBeanList;
    }
}
