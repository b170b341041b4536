/*
 * Describes the monitoring setup of one device, identified by its serial number, as a monitoring
 * type plus a list of configuration rows. Each row pairs a config type code with a parameter type
 * code (both listed on their fields), an enable flag, general and extended integer values, and an
 * optional list of advanced entries, one per receive card id. Every class here only holds data:
 * setters store what they are given without checks or copying, so a list passed in stays shared
 * with the caller.
 */
package nova.android.monitorservice.external.bean.config;

import java.util.List;

public class MonitorHardwareConfig
{
    /**
     * Serial number of the device this configuration applies to; null until setSn is called.
     */
    private String sn;

    /**
     * Integer code whose values are not listed in this class; it is 0 until set.
     */
    private int monitoringType;

    /**
     * Null until setConfigTable is called, so readers must handle a missing table as well as an
     * empty one.
     */
    private List<ConfigTableBean> configTable;

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public int getMonitoringType()
    {
        return monitoringType;
    }

    public void setMonitoringType(int monitoringType)
    {
        this.monitoringType = monitoringType;
    }

    public List<ConfigTableBean> getConfigTable()
    {
        // Returns the stored list itself, so changes made through it also change this object.
        return configTable;
    }

    public void setConfigTable(List<ConfigTableBean> configTable)
    {
        this.configTable = configTable;
    }

    /**
     * One configuration row; nothing in this class ties paramType to which of the value fields are
     * filled in.
     */
    public static class ConfigTableBean
    {
        private int configType;//configuration type. 1 general monitoring parameters (rack cabinet), 2 extended monitoring parameters (rack cabinet), 3 HR300x5 (cabinet), 5 temperature (cabinet), 7 smoke (cabinet). 9. Temperature (AOC) 10. Temperature sampling (cabinet) 11. Sampling voltage (cabinet)

        /**
         * Starts as false, so a row built without calling setMonitoringEnable has monitoring off.
         */
        private boolean monitoringEnable;

        private int paramType;//parameter type: 1 switch, 2 high threshold, 3 low threshold, 4 cycle, 5 dual card

        private int generalParam;//general parameter

        private int extendParam;//extended parameter

        /**
         * Null until set, like configTable, and held by reference rather than copied.
         */
        private List<AdvParamBean> advParam;//Advanced parameters: 0: positive closed_loop, 1: remote shutdown, 2: reverse closed_loop

        public int getConfigType()
        {
            return configType;
        }

        public void setConfigType(int configType)
        {
            this.configType = configType;
        }

        public boolean isMonitoringEnable()
        {
            return monitoringEnable;
        }

        public void setMonitoringEnable(boolean monitoringEnable)
        {
            this.monitoringEnable = monitoringEnable;
        }

        public int getParamType()
        {
            return paramType;
        }

        public void setParamType(int paramType)
        {
            this.paramType = paramType;
        }

        public int getGeneralParam()
        {
            return generalParam;
        }

        public void setGeneralParam(int generalParam)
        {
            this.generalParam = generalParam;
        }

        public int getExtendParam()
        {
            return extendParam;
        }

        public void setExtendParam(int extendParam)
        {
            this.extendParam = extendParam;
        }

        public List<AdvParamBean> getAdvParam()
        {
            return advParam;
        }

        public void setAdvParam(List<AdvParamBean> advParam)
        {
            this.advParam = advParam;
        }

        /**
         * Holds one integer value for the single receive card named by receiveCardId.
         */
        public static class AdvParamBean
        {
            private String receiveCardId;//receive card id

            private int paramContent;//parameter content

            public String getReceiveCardId()
            {
                return receiveCardId;
            }

            public void setReceiveCardId(String receiveCardId)
            {
                this.receiveCardId = receiveCardId;
            }

            public int getParamContent()
            {
                return paramContent;
            }

            public void setParamContent(int paramContent)
            {
                this.paramContent = paramContent;
            }
        }
    }
}
