package nova.android.monitorservice.external.bean.monitorcardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Module status keyed by module ID, starting from 0.
 */
public class ModuleUpdateInfo extends MonitorCardElementUpdateInfo
{
    /* The key of MAP is module ID, start from 0*/
    public Map<Integer, ModuleStatus> moduleMonitorInfoCollection = new HashMap<>();

    /**
     * temperature, voltage and workTime default to 0; deviceWorkStatus tells whether they are
     * real.
     */
    public static class ModuleStatus
    {
        // module row, col index in sender card
        public int rowIndex, colIndex;

        // module bus index, flash index in receiver card
        public int busIndex, flashIndex;

        /* module temperature, in degree C */
        public float temperature;

        /* module voltage, in Volt */
        public float voltage;

        /***
         * <pre>
         * device work status
         *
         * 0:normal 2:unknown
         * </pre>
         */
        public int deviceWorkStatus = 2;

        /* module work time, in seconds */
        public long workTime;
    }
}
