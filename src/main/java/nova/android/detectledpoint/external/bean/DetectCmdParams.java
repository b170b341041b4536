/*
 * Holds the command list, screen identity and extra options for LED point detection, with lookups
 * that pick commands by type and by read or write code.
 */
package nova.android.detectledpoint.external.bean;

import java.util.ArrayList;
import java.util.List;

public class DetectCmdParams {

    public List<CmdBean> cmdBeanList;

    public ScreenBean screen;

    public ExtendBean extend;

    public static class CmdType {
        public static final int DEFAULT = 0;
        public static final int GAIN = 1;
        public static final int RAM_C = 2;
        public static final int DETECT_POINT = 3;
    }

    public static class CODE {
        public static final int READ = 0;
        public static final int WRITE = 1;
    }

    public static class CmdBean {
        public int type;
        public int code;
        public int address;
        public int dataLen;
        public String data;
        /* 指定单个命令是否需要被恢复成默认值 */
        public boolean recoverEnable;
        public long nextDelayTime;
    }

    public static class ScreenBean {
        public int number;
        public String name;
    }

    public static class ExtendBean {

        /* 是否使用增益方案 */
        public boolean isUsedGain;
        /* 是否支持V触 */
        public boolean isVRedEnable;
        /* 是否支持检测蓝色 */
        public boolean isDetectBlue;
        /* 延时时间，默认8s */
        public long delayTime = 8000;
        /* 芯片类型 */
        public int chipType;
    }

    /**
     * Returns the first bean in list order that matches both type and code, or null when none
     * does; cmdBeanList must be non-null or the loop throws.
     */
    public CmdBean getCmd(int type, int code) {

        for (CmdBean bean : cmdBeanList) {
            if (bean.type == type && bean.code == code) {
                return bean;
            }
        }

        return null;
    }

    /**
     * Unlike getCmd, collects every match in list order and returns an empty list rather than null
     * when nothing matches; the filter accepts any type, not only GAIN.
     */
    public List<CmdBean> getGainCmd(int type, int code) {

        List<CmdBean> list = new ArrayList<>();
        for (CmdBean bean : cmdBeanList) {
            if (bean.type == type && bean.code == code) {
                list.add(bean);
            }
        }

        return list;
    }

}
