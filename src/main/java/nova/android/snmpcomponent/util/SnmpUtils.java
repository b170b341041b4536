/*
 * Builds fixed SNMP lookup tables once, in the static initializer, and exposes them through static
 * methods. Two OID-keyed maps give the receive-card index range (1–64, 65–128, 129–192 or 193–256)
 * that a work-status or PSU-status OID covers; getRange reads them. A list of PortOidInfoBean
 * entries, one per port index 0–15, type and range, is scanned by getPortOidInfo to find the trap
 * OID bean for that combination. A small port-to-address map and a map of trap monitor states
 * seeded to -1 complete the shared static state. The state map is the only table that the methods
 * here change after class loading.
 */
package nova.android.snmpcomponent.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.snmpcomponent.bean.PortOidInfoBean;
import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;

import org.snmp4j.smi.OID;

/**
 * Snmp帮助类
 */
public class SnmpUtils {

    /**
     * Holds the five string keys of trapMonitorStates. The static initializer seeds each one with
     * -1, and the get and set methods look states up by exact string equality, so callers should
     * pass these constants rather than retyped literals.
     */
    public static class TrapMonitorData {
        /**
         * Each value serves only as a map key here; no code in this class parses the strings.
         */
        public static final String TRAP_DVI_STATUS = "trapDviStatus";
        public static final String TRAP_SCREEN_AVERAGE_TEMPERATURE = "trapScreenAverageTemperature";
        public static final String TRAP_RECEIVE_CARD_TEMPERATURE = "trapReceiveCardTemperature";
        public static final String TRAP_RECEIVE_CARD_VOLTAGE = "trapReceiveCardVoltage";
        /**
         * Declaration order has no effect, since nothing here iterates over these constants.
         */
        public static final String TRAP_RECEIVE_CARD_WORK_STATUS = "trapReceiveCardWorkStatus";
    }

    //工作状态类型
    public static final String TYPE_WORK = "work_status";

    //电源类型
    public static final String TYPE_PSU = "psu_status";

    //接收卡工作状态对应范围集合
    private static Map<OID, ReceiveCardRangeBean> receiveCardWorkStatusMap = new ConcurrentHashMap<>();

    //接收卡电源状态对应范围集合
    private static Map<OID, ReceiveCardRangeBean> receiveCardPSUStatusMap = new ConcurrentHashMap<>();

    //接口OID信息集合
    private static List<PortOidInfoBean> portOidInfoBeanList;

    //接口对应的连接地址
    private static Map<Integer, Integer> portLinkAddressMapping;

    //Trap监控数据状态,初始为-1
    private static Map<String, Integer> trapMonitorStates;

    //初始化各个范围中对应的OID
    static {
        /******
         * 接收卡工作状态
         *****/
        //接口0
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT1, new ReceiveCardRangeBean(1, 64));
        // The four ranges of a port are contiguous 64-card blocks, so card 100 falls in 65–128 and
        // is the 36th card of that block (100 − 64 = 36).
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT1, new ReceiveCardRangeBean(65, 128));
        // The third block starts at 2 × 64 + 1 = 129 and ends at 3 × 64 = 192.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT1, new ReceiveCardRangeBean(129, 192));
        // The last block ends at 4 × 64 = 256, so one port's four OIDs together span card indexes
        // 1 to 256 with no gap or overlap.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT1, new ReceiveCardRangeBean(193, 256));

        //接口1
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT2, new ReceiveCardRangeBean(1, 64));
        // The block comments count ports from 0, while the OID constant names count from 1, so
        // "interface 1" holds the PORT2 constants. The same offset runs through the PSU section
        // and the port list below.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT2, new ReceiveCardRangeBean(65, 128));
        // Every port repeats the same four bounds and only the OID key differs. getRange returns
        // just the bounds, so a caller that needs the port must take it from the OID it looked up,
        // not from the returned bean.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT2, new ReceiveCardRangeBean(129, 192));
        // 193–256 is the highest range for every port, so card indexes above 256 have no OID in
        // this map.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT2, new ReceiveCardRangeBean(193, 256));

        //接口2
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT3, new ReceiveCardRangeBean(1, 64));
        // Each put creates its own ReceiveCardRangeBean, so no two OIDs share one range object
        // even when their bounds are equal.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT3, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT3, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT3, new ReceiveCardRangeBean(193, 256));

        //接口3
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT4, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT4, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT4, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT4, new ReceiveCardRangeBean(193, 256));


        //接口4
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT5, new ReceiveCardRangeBean(1, 64));
        // These puts run once, during class initialization, before any static method can run. The
        // ConcurrentHashMap then serves the reads in getRange from any thread.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT5, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT5, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT5, new ReceiveCardRangeBean(193, 256));

        //接口5
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT6, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT6, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT6, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT6, new ReceiveCardRangeBean(193, 256));


        //接口6
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT7, new ReceiveCardRangeBean(1, 64));
        // Insertion order has no effect on lookups, since the map is keyed by OID and is
        // unordered.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT7, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT7, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT7, new ReceiveCardRangeBean(193, 256));

        //接口7
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT8, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT8, new ReceiveCardRangeBean(65, 128));
        // A port block is four puts, one per 64-card range. Adding a range means adding a put to
        // each of the sixteen blocks to keep the ports alike.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT8, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT8, new ReceiveCardRangeBean(193, 256));

        //接口8
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT9, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT9, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT9, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT9, new ReceiveCardRangeBean(193, 256));

        //接口9
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT10, new ReceiveCardRangeBean(1, 64));
        // By the end of the work-status section, sixteen blocks of four puts, 64 in all, have run.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT10, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT10, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT10, new ReceiveCardRangeBean(193, 256));

        //接口10
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT11, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT11, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT11, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT11, new ReceiveCardRangeBean(193, 256));

        //接口11
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT12, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT12, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT12, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT12, new ReceiveCardRangeBean(193, 256));


        //接口12
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT13, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT13, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT13, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT13, new ReceiveCardRangeBean(193, 256));

        //接口13
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT14, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT14, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT14, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT14, new ReceiveCardRangeBean(193, 256));


        //接口14
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT15, new ReceiveCardRangeBean(1, 64));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT15, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT15, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT15, new ReceiveCardRangeBean(193, 256));

        //接口15
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_1_TO_64_OF_PORT16, new ReceiveCardRangeBean(1, 64));
        // The PORT16 constants (interface 15 by the block comment) close the work-status section.
        // getRange reaches these entries only when type equals TYPE_WORK.
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_65_TO_128_OF_PORT16, new ReceiveCardRangeBean(65, 128));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_129_TO_192_OF_PORT16, new ReceiveCardRangeBean(129, 192));
        receiveCardWorkStatusMap.put(OIDConstant.WORK_STATUS_193_TO_256_OF_PORT16, new ReceiveCardRangeBean(193, 256));


        /******
         * 电源状态
         *****/
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT1, new ReceiveCardRangeBean(1, 64));
        // PSU-status OIDs use the same four 64-card bounds per port as the work-status map.
        // getRange reads this map for every type other than TYPE_WORK.
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT1, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT1, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT1, new ReceiveCardRangeBean(193, 256));

        // These blocks carry no port comment, but their constant suffixes follow the same PORT1 to
        // PORT16 order as the work-status section.
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT2, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT2, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT2, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT2, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT3, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT3, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT3, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT3, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT4, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT4, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT4, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT4, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT5, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT5, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT5, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT5, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT6, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT6, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT6, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT6, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT7, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT7, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT7, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT7, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT8, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT8, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT8, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT8, new ReceiveCardRangeBean(193, 256));

        // A work-status OID looked up with the PSU type returns null unless it equals one of these
        // PSU keys.
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT9, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT9, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT9, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT9, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT10, new ReceiveCardRangeBean(1, 64));
        // getRange(TYPE_PSU, oid) for this key returns bounds 65 and 128, the same bounds the
        // work-status map gives for this port's matching work OID.
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT10, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT10, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT10, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT11, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT11, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT11, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT11, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT12, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT12, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT12, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT12, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT13, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT13, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT13, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT13, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT14, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT14, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT14, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT14, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT15, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT15, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT15, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT15, new ReceiveCardRangeBean(193, 256));

        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT15, new ReceiveCardRangeBean(1, 64));

        // This is the last PSU block. With it, each suffix from PORT1 to PORT16 has a PSU put for
        // each of the four ranges.
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_1_TO_64_OF_PORT16, new ReceiveCardRangeBean(1, 64));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_65_TO_128_OF_PORT16, new ReceiveCardRangeBean(65, 128));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_129_TO_192_OF_PORT16, new ReceiveCardRangeBean(129, 192));
        receiveCardPSUStatusMap.put(OIDConstant.PSU_STATUS_193_TO_256_OF_PORT16, new ReceiveCardRangeBean(193, 256));


        /******
         * 接口OID信息集合
         *****/
        if (portOidInfoBeanList == null) {
            // The field is still null when the static initializer reaches this point, so the list
            // is created here. It is a plain ArrayList that getPortOidInfo only reads after
            // loading.
            portOidInfoBeanList = new ArrayList<>();
        }

        //接口0
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT1));
        // Port index 0 is paired with the PORT1 trap OID constants, so getPortOidInfo expects the
        // zero-based index used by the block comments.
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT1));
        // Each entry holds its own new range bean. getPortOidInfo compares first and last indexes
        // by value, so these beans need not be the objects stored in the maps above.
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT1));
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT1));

        // PSU entries use the same port index and bounds as the TYPE_WORK entries just above. Only
        // the type string and the trap OID differ, so the type argument alone chooses between
        // them.
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT1));
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT1));
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT1));
        // getPortOidInfo(0, 193, 256, TYPE_PSU) returns this entry, the eighth in the list.
        portOidInfoBeanList.add(new PortOidInfoBean(0, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT1));

        //接口1
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT2));
        // Each port contributes eight entries, four TYPE_WORK and four TYPE_PSU, which gives 16 ×
        // 8 = 128 entries by the end of the list.
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT2));
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT2));
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT2));

        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT2));
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT2));
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT2));
        portOidInfoBeanList.add(new PortOidInfoBean(1, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT2));

        //接口2
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT3));
        // Each (port, type, first, last) combination is added exactly once. The first match found
        // by the linear scan is therefore the only match, and the order of the adds does not
        // change any result.
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT3));
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT3));
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT3));

        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT3));
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT3));
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT3));
        portOidInfoBeanList.add(new PortOidInfoBean(2, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT3));

        //接口3
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT4));
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT4));
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT4));
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT4));

        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT4));
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT4));
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT4));
        // Port 3 is the highest index that also has an entry in portLinkAddressMapping.
        portOidInfoBeanList.add(new PortOidInfoBean(3, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT4));

        //接口4
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT5));
        // A lookup for port 4, range 65–128 and TYPE_WORK returns this entry, whose trap OID
        // constant has the PORT5 suffix.
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT5));
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT5));
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT5));

        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT5));
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT5));
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT5));
        portOidInfoBeanList.add(new PortOidInfoBean(4, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT5));

        //接口5
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT6));
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT6));
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT6));
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT6));

        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT6));
        // A lookup for port 5, TYPE_PSU, range 65–128 reaches this entry after passing 5 × 8 + 5 =
        // 45 earlier entries.
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT6));
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT6));
        portOidInfoBeanList.add(new PortOidInfoBean(5, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT6));

        //接口6
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT7));
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT7));
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT7));
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT7));

        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT7));
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT7));
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT7));
        portOidInfoBeanList.add(new PortOidInfoBean(6, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT7));

        //接口7
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT8));
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT8));
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT8));
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT8));

        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT8));
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT8));
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT8));
        portOidInfoBeanList.add(new PortOidInfoBean(7, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT8));

        //接口8
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT9));
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT9));
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT9));
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT9));

        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT9));
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT9));
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT9));
        portOidInfoBeanList.add(new PortOidInfoBean(8, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT9));


        //接口9
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT10));
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT10));
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT10));
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT10));

        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT10));
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT10));
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT10));
        portOidInfoBeanList.add(new PortOidInfoBean(9, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT10));


        //接口10
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT11));
        // Port indexes above 3 have entries in this list but no link address, so
        // getPortLinkAddress returns null for them.
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT11));
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT11));
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT11));

        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT11));
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT11));
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT11));
        portOidInfoBeanList.add(new PortOidInfoBean(10, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT11));


        //接口11
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT12));
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT12));
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT12));
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT12));

        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT12));
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT12));
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT12));
        portOidInfoBeanList.add(new PortOidInfoBean(11, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT12));

        //接口12
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT13));
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT13));
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT13));
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT13));

        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT13));
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT13));
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT13));
        portOidInfoBeanList.add(new PortOidInfoBean(12, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT13));

        //接口13
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT14));
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT14));
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT14));
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT14));

        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT14));
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT14));
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT14));
        portOidInfoBeanList.add(new PortOidInfoBean(13, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT14));

        //接口14
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT15));
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT15));
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT15));
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT15));

        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT15));
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT15));
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT15));
        portOidInfoBeanList.add(new PortOidInfoBean(14, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT15));

        //接口15
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_WORK, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_CONNECT_STATUS_1_TO_64_OF_PORT16));
        // Port 15 is the highest index in the list, so getPortOidInfo returns null for inPort 16
        // or more, or for any negative index.
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_WORK, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_CONNECT_STATUS_65_TO_128_OF_PORT16));
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_WORK, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_CONNECT_STATUS_129_TO_192_OF_PORT16));
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_WORK, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_CONNECT_STATUS_193_TO_256_OF_PORT16));

        // These are the final PSU entries. The list now has 128 elements, and no method of this
        // class modifies it.
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_PSU, new ReceiveCardRangeBean(1, 64), OIDConstant.TRAP_PSU_STATUS_1_TO_64_OF_PORT16));
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_PSU, new ReceiveCardRangeBean(65, 128), OIDConstant.TRAP_PSU_STATUS_65_TO_128_OF_PORT16));
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_PSU, new ReceiveCardRangeBean(129, 192), OIDConstant.TRAP_PSU_STATUS_129_TO_192_OF_PORT16));
        portOidInfoBeanList.add(new PortOidInfoBean(15, TYPE_PSU, new ReceiveCardRangeBean(193, 256), OIDConstant.TRAP_PSU_STATUS_193_TO_256_OF_PORT16));


        // The map is created here and filled with four entries. There is no setter, so these are
        // the only link addresses the class holds.
        if (portLinkAddressMapping == null) {
            portLinkAddressMapping = new ConcurrentHashMap<>();
        }

        // Only indexes 0 to 3 get an address. The values are literals used as given and are not
        // computed from the index.
        portLinkAddressMapping.put(0, 33554463);
        portLinkAddressMapping.put(1, 33554591);
        portLinkAddressMapping.put(2, 33554726);
        // getPortLinkAddress(3) returns this value, while getPortLinkAddress(4) returns null
        // because no put covers index 4.
        portLinkAddressMapping.put(3, 33554727);


        // The field is null at this point, so the state map is created here. As a
        // ConcurrentHashMap, it accepts concurrent get and put calls from the two accessor
        // methods.
        if (trapMonitorStates == null) {
            trapMonitorStates = new ConcurrentHashMap<>();
        }
        // Seeding all five keys lets getTrapMonitorDataState read any of them before a state has
        // been set, without getting a null to unbox.
        trapMonitorStates.put(TrapMonitorData.TRAP_DVI_STATUS, -1);
        trapMonitorStates.put(TrapMonitorData.TRAP_RECEIVE_CARD_TEMPERATURE, -1);
        trapMonitorStates.put(TrapMonitorData.TRAP_RECEIVE_CARD_VOLTAGE, -1);
        trapMonitorStates.put(TrapMonitorData.TRAP_RECEIVE_CARD_WORK_STATUS, -1);
        // The puts run in a different order from the constant declarations, which has no effect
        // because the map is unordered.
        trapMonitorStates.put(TrapMonitorData.TRAP_SCREEN_AVERAGE_TEMPERATURE, -1);


    }


    /**
     * 获取范围
     *
     * @param type       获取当前是获取工作状态还是PSU值 TYPE_WORK/TYPE_PSU
     * @param ReceiveOID OID值
     * @return 对应的接收卡范围
     */
    public static ReceiveCardRangeBean getRange(String type, OID ReceiveOID) {
        //如果是获取工作状态的接收卡范围
        if (TYPE_WORK.equals(type)) {
            // The incoming OID matches a key by value equality of its sub-identifiers. An OID that
            // no put above used as a key gives null, and a null OID makes ConcurrentHashMap throw
            // NullPointerException.
            return receiveCardWorkStatusMap.get(ReceiveOID);
        } else {
            // This branch handles TYPE_PSU and also null or any other string, because only an
            // exact TYPE_WORK match takes the first branch. For example, getRange("work", oid)
            // searches the PSU map.
            return receiveCardPSUStatusMap.get(ReceiveOID);
        }
    }

    /**
     * 获取接口OID信息
     *
     * @param inPort 接口索引
     * @param First  范围起始索引
     * @param Last   范围结束索引
     * @param type   传入的Type WORK/PSU
     * @return 匹配的接口OID信息,没有则为null
     */
    public static PortOidInfoBean getPortOidInfo(int inPort, int First, int Last, String type) {
        // The scan runs in insertion order, so a lookup for port 15 walks past 120 earlier entries
        // before reaching that port's eight.
        for (PortOidInfoBean portOidInfoBean : portOidInfoBeanList) {
            // All four fields must match. (2, 65, 128, TYPE_PSU) matches only the entry holding
            // the PORT3 65-to-128 PSU trap OID. (2, 70, 128, TYPE_PSU) matches nothing, because
            // the bounds must be equal, not merely containing. A null type throws
            // NullPointerException, since equals is called on it.
            if (portOidInfoBean.getPortIndex() == inPort
                    && portOidInfoBean.getRange().getFirstIndex() == First
                    && portOidInfoBean.getRange().getLastIndex() == Last
                    && type.equals(portOidInfoBean.getType())) {
                // The method returns the stored bean itself, not a copy, so every caller receives
                // the same object for a given combination.
                return portOidInfoBean;
            }
        }
        // Reached when nothing matched: an out-of-range port, bounds that are not exact, or an
        // unknown type.
        return null;
    }

    /**
     * Returns the fixed link address for port indexes 0 to 3 from portLinkAddressMapping, and null
     * for any other index.
     */
    public static Integer getPortLinkAddress(int portIndex) {
        // The int argument is boxed to Integer for the lookup. Callers must check the result for
        // null before unboxing it.
        return portLinkAddressMapping.get(portIndex);
    }

    /**
     * Returns the current state for a trap key. The five TrapMonitorData keys hold -1 until
     * setTrapMonitorDataState stores another value.
     */
    public static int getTrapMonitorDataState(String key) {
        // get returns Integer while the method returns int, so a key with no entry throws
        // NullPointerException on unboxing. A null key also throws, because ConcurrentHashMap
        // rejects null keys.
        return trapMonitorStates.get(key);
    }

    /**
     * Stores a state for a trap key and replaces any earlier value. A key outside TrapMonitorData
     * is added as a new entry, and getTrapMonitorDataState can then read it.
     */
    public static void setTrapMonitorDataState(String key, int state) {
        // The int is boxed for storage, and a null key throws NullPointerException. When two
        // threads set the same key, whichever put runs last determines what later reads see.
        trapMonitorStates.put(key, state);
    }
}
