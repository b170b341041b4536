/*
 * Loads the devices.properties classpath resource once, during construction, and turns the JSON
 * text stored under a key into a DeviceInfo when asked. An IOException while loading is printed
 * rather than thrown.
 */
package nova.android.snmpcomponent.property;

import java.io.IOException;
import java.util.Properties;

import nova.android.snmpcomponent.bean.DeviceInfo;
import nova.android.toolscomponent.JsonUtil;

public class DeviceProperties extends Properties {

    public DeviceProperties() {
        loadProperties();
    }

    public DeviceInfo property(String key) {
        if (super.containsKey(key)) {
            String jsonString = super.getProperty(key);
            return JsonUtil.fromJson(jsonString, DeviceInfo.class);
        }
        // An absent key returns null and no JSON parse is attempted.
        return null;
    }

    private void loadProperties() {
        try {
            load(DeviceProperties.class.getResourceAsStream("/devices.properties"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
