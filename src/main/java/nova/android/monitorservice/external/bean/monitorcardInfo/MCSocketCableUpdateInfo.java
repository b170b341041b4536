package nova.android.monitorservice.external.bean.monitorcardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nova.android.monitorservice.external.bean.DeviceMonitorBaseInfo;

/**
 * Socket cable state for every entry of one monitor card.
 */
public class MCSocketCableUpdateInfo extends MonitorCardElementUpdateInfo
{
    public List<SocketCableMonitorInfo> socketCableMonitorInfoList = new ArrayList<>();

    /***
     * Get the socket cable state of the whole monitor card
     * @return
     *   0 -> every SocketCableMonitorInfo of this monitor card is OK
     *   1 -> there is no SocketCableMonitorInfo, or at least 1 of them is abnormal
     */
    public int isMonitorCardSocketCableStatusOK()
    {
        // An empty list counts as abnormal, so a card with no data never reports OK.
        if (socketCableMonitorInfoList.size() == 0)
        {
            return 1;
        }

        // Any single abnormal entry makes the whole card abnormal.
        for (SocketCableMonitorInfo smi : socketCableMonitorInfoList)
        {
            if (smi.isSocketCableStatusOK() == 1)
            {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Cable statuses grouped by link channel.
     */
    public static class SocketCableMonitorInfo extends DeviceMonitorBaseInfo
    {
        //The Key of MAP is socket cable link channel, value is a list of status about socket cable
        public Map<Integer, List<SocketCableStatus>> socketCableInfoMap = new HashMap<>();

        /***
         * Get socket cable state
         * @return 0 -> socket cable state is OK | 1 -> socket cable state is abnormal or unknown
         */
        public int isSocketCableStatusOK()
        {
            // No channels means state unknown, reported as abnormal.
            if (socketCableInfoMap.size() == 0)
            {
                return 1;
            }

            Iterator<List<SocketCableStatus>> iterator = socketCableInfoMap.values().iterator();
            while (iterator.hasNext())
            {
                List<SocketCableStatus> scsList = iterator.next();
                for (SocketCableStatus scs : scsList)
                {
                    // One bad cable on any channel fails the whole entry; an empty list for a
                    // channel passes.
                    if (scs.isCableOK == false)
                    {
                        return 1;
                    }
                }
            }

            return 0;
        }
    }

    /**
     * isCableOK starts false, so a status that is never filled in counts as bad.
     */
    public static class SocketCableStatus
    {
        //If socket cable is in OK state
        public boolean isCableOK = false;

        /***
         * Cable type
         * 0:LC
         * 1:MPO-8
         * 2:MPO-24
         */
        public int cableType = 0;
    }
}
