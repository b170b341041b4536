/*
 * Serves four read-only SNMP scalars (hardware monitor data, screen average temperature, DVI
 * status, controller boot status) and sends traps that carry the same readings. Each scalar's
 * getValue and each report method fetch a fresh value from NovaSnmpManager's SNMP interface.
 * Receive-card traps are built per port from work and PSU status, queried in blocks of 64 cards
 * and keyed by OIDs from SnmpUtils. Callers must register the scalars with an MOServer and set a
 * NotificationOriginator before calling any report method.
 */
package nova.android.snmpcomponent.mib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.snmpcomponent.NovaSnmpManager;
import nova.android.snmpcomponent.bean.PortOidInfoBean;
import nova.android.snmpcomponent.bean.ReceiveCardRangeBean;
import nova.android.snmpcomponent.scalar.BaseScalar;
import nova.android.snmpcomponent.util.OIDConstant;
import nova.android.snmpcomponent.util.SnmpUtils;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.NotificationOriginator;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

public class NovaTrapMIB implements MOGroup {

    private final IBaseLogger logger;
    private NotificationOriginator notificationOriginator;
    private BaseScalar hardwareMonitorData;
    private BaseScalar screenAverageTemp;
    private BaseScalar dviStatus;
    private BaseScalar mControlDeviceStatus;

    /**
     * Each scalar gets an empty initial value; the overridden getValue methods query the SNMP
     * interface on every call instead of returning it.
     */
    public NovaTrapMIB() {
        logger = LoggerManager.getRunningLogger("NovaTrapMIB");
        hardwareMonitorData = new NovaTrapMIB.HardwareMonitorDataScalar(OIDConstant.TRAP_HARDWARE_MONITOR_DATA, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
        screenAverageTemp = new NovaTrapMIB.ScreenAverageTempScalar(OIDConstant.TRAP_SCREEN_AVERAGE_TEMP, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        dviStatus = new NovaTrapMIB.DviStatusTrapScalar(OIDConstant.TRAP_DVI_STATUS, MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
        mControlDeviceStatus = new NovaTrapMIB.BootUpControlDeviceStatus(OIDConstant.TRAP_START_OR_BOOTUP_CONTROLLER_OK, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    }

    /**
     * Must be called before any report method, since each one calls notify on this field and would
     * throw NullPointerException while it is null.
     */
    public void setNotificationOriginator(NotificationOriginator operator) {
        this.notificationOriginator = operator;
    }

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        // If a registration throws DuplicateRegistrationException, the scalars registered before
        // it stay registered and the rest are skipped.
        server.register(this.dviStatus, context);
        server.register(this.hardwareMonitorData, context);
        server.register(this.screenAverageTemp, context);
        server.register(this.mControlDeviceStatus, context);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        server.unregister(this.dviStatus, context);
        server.unregister(this.hardwareMonitorData, context);
        server.unregister(this.screenAverageTemp, context);
        server.unregister(this.mControlDeviceStatus, context);
    }

    /**
     * Sends one trap per port, for ports 0 through portCount - 1; a count of zero or less sends
     * nothing.
     */
    public void reportRdStatus() {
        int portCount = NovaSnmpManager.getInstance().getSnmp().sendCardPortCount();

        this.logger.debug("reportRdStatus: portCount = {}", portCount);

        for (int i = 0; i < portCount; ++i) {
            this.reportRdStatusOfPort(i);
        }

    }

    public void reportMonitorData() {
        this.logger.debug("reportMonitorData");
        String data = NovaSnmpManager.getInstance().getSnmp().trapMonitorData();
        VariableBinding[] var = new VariableBinding[]{new VariableBinding(OIDConstant.TRAP_HARDWARE_MONITOR_DATA, new OctetString(data))};
        // The single binding reuses the trap OID as its variable OID, and every trap here is sent
        // under the context name "public".
        this.notificationOriginator.notify(new OctetString("public"), OIDConstant.TRAP_HARDWARE_MONITOR_DATA, var);
        this.logger.debug("reportMonitorData end!!!");
    }

    public void reportDviStatus() {
        this.logger.debug("reportDviStatus");
        int status = NovaSnmpManager.getInstance().getSnmp().dviStatus();
        VariableBinding[] var = new VariableBinding[]{new VariableBinding(OIDConstant.TRAP_DVI_STATUS, new Integer32(status))};
        this.notificationOriginator.notify(new OctetString("public"), OIDConstant.TRAP_DVI_STATUS, var);
    }

    public void reportScreenAverageTemp() {
        this.logger.debug("reportScreenAverageTemp");
        int temp = NovaSnmpManager.getInstance().getSnmp().screenAverageTemp();
        VariableBinding[] var = new VariableBinding[]{new VariableBinding(OIDConstant.TRAP_SCREEN_AVERAGE_TEMP, new Integer32(temp))};
        this.notificationOriginator.notify(new OctetString("public"), OIDConstant.TRAP_SCREEN_AVERAGE_TEMP, var);
    }

    public void reportControllerStatus() {
        this.logger.debug("reportControllerStatus");
        String status = NovaSnmpManager.getInstance().getSnmp().startOrBootUpOfControllerOK();
        VariableBinding[] var = new VariableBinding[]{new VariableBinding(OIDConstant.TRAP_START_OR_BOOTUP_CONTROLLER_OK, new OctetString(status))};
        this.notificationOriginator.notify(new OctetString("public"), OIDConstant.TRAP_START_OR_BOOTUP_CONTROLLER_OK, var);
    }

    /**
     * Merges the work and PSU block statuses of one port into one trap; if both types map to the
     * same OID, the PSU value replaces the work value.
     */
    public void reportRdStatusOfPort(int port) {
        this.logger.debug("reportRdStatusOfPort, index = {}", port);
        Map<OID, Long> status = new ConcurrentHashMap<>();
        status.putAll(this.statusOfReceiveCard(port, "work_status"));
        status.putAll(this.statusOfReceiveCard(port, "psu_status"));

        // The array is sized to the map so that toArray fills it in place rather than allocating a
        // new one.
        VariableBinding[] variableBindings = new VariableBinding[status.size()];
        OctetString ostr = new OctetString("public");
        List<VariableBinding> list = new ArrayList<>();
        Iterator<OID> it = status.keySet().iterator();

        while (it.hasNext()) {
            OID oid = it.next();
            // Each status long is wrapped as a Counter64.
            list.add(new VariableBinding(oid, new Counter64(status.get(oid))));
        }

        // The first binding's OID becomes the notification OID, and ConcurrentHashMap iteration
        // order is unspecified, so which block supplies it is not fixed; an empty map makes
        // list.get(0) throw IndexOutOfBoundsException.
        this.notificationOriginator.notify(ostr, list.get(0).getOid(), list.toArray(variableBindings));
        this.logger.debug("reportRdStatusOfPort end!!!, index = {}", port);
    }

    // Queries the receive cards of a port in blocks of 64
    private Map<OID, Long> statusOfReceiveCard(int port, String type) {
        int rdCount = NovaSnmpManager.getInstance().getSnmp().receiveCardNumOfPort(port);
        Map<OID, Long> result = new ConcurrentHashMap<>();
        // Whole blocks of 64 plus one extra block, except when the count is exactly 64, 128, 192
        // or 256. For example, 100 cards gives 1 + 1 = 2 blocks, 128 gives 2 + 0 = 2, and 0 gives
        // 0 + 1 = 1 block.
        int totalCount = rdCount / 64 + (rdCount != 64 && rdCount != 128 && rdCount != 192 && rdCount != 256 ? 1 : 0);

        for (int index = 0; index < totalCount; ++index) {
            // Card numbers are 1-based, so block 0 covers cards 1 to 64 and block 1 covers 65 to
            // 128, whatever the real card count.
            int start = index * 64 + 1;
            int end = index * 64 + 64;
            // Any type other than "work_status" queries the PSU status.
            long status = type.equals("work_status") ? NovaSnmpManager.getInstance().getSnmp().workStatus(port, new ReceiveCardRangeBean(start, end)) : NovaSnmpManager.getInstance().getSnmp().psuStatus(port, new ReceiveCardRangeBean(start, end));
            PortOidInfoBean bean = SnmpUtils.getPortOidInfo(port, start, end, type);
            // The status has already been queried for a block that is dropped here.
            if (bean != null) {
                result.put(bean.getOid(), status);
            }
        }

        return result;
    }

    /**
     * Returns the controller start or boot-up status string, fetched again on each read.
     */
    static class BootUpControlDeviceStatus extends BaseScalar<OctetString> {

        public BootUpControlDeviceStatus(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(this.mSnmpInterface.startOrBootUpOfControllerOK());
        }
    }

    /**
     * Returns the DVI status as an Integer32, read fresh on each call.
     */
    static class DviStatusTrapScalar extends BaseScalar<Integer32> {

        public DviStatusTrapScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.dviStatus());
        }
    }

    /**
     * Returns the screen average temperature as an Integer32, read fresh on each call.
     */
    static class ScreenAverageTempScalar extends BaseScalar<Integer32> {

        public ScreenAverageTempScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.screenAverageTemp());
        }
    }

    /**
     * Wraps the current hardware monitor data string in a new OctetString on every read.
     */
    static class HardwareMonitorDataScalar extends BaseScalar<OctetString> {

        public HardwareMonitorDataScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            String data = this.mSnmpInterface.trapMonitorData();
            return new OctetString(data);
        }
    }
}
