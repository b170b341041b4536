/*
 * An SNMP4J managed-object group of writable scalars through which an SNMP manager changes device
 * settings: NTP and trap servers, brightness controls, forced black output, DVI input, trap reset,
 * reboot, a black schedule, the trap period and the community string. registerMOs and
 * unregisterMOs attach or detach every scalar under one context. Each scalar follows SNMP4J's
 * two-phase SET: prepare validates (only the trap server and trap period scalars add checks) and
 * commit forwards the new value to mSnmpInterface, inherited from BaseScalar. Some scalars also
 * override getValue so a GET reads the current setting back instead of the value held by the
 * scalar.
 */
package nova.android.snmpcomponent.mib;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.snmpcomponent.NovaSnmpManager;
import nova.android.snmpcomponent.scalar.BaseScalar;
import nova.android.snmpcomponent.util.OIDConstant;
import nova.android.toolscomponent.NetworkUtil;
import nova.android.toolscomponent.StringUtil;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class NovaSetMIB implements MOGroup {

    /**
     * Assigned in the static block below; only SetRebootAgentScalar uses it.
     */
    private static final IBaseLogger logger;
    /**
     * Each scalar starts with an empty value of its SMI type: OctetString for text settings,
     * Integer32 for numeric ones.
     */
    BaseScalar ntpServer = new SetNtpServerScalar(OIDConstant.SET_NTP_SERVER, MOAccessImpl.ACCESS_READ_WRITE, new OctetString());
    BaseScalar snmpTrapServer = new SetSnmpTrapServerScalar(OIDConstant.SET_SNMP_TRAP_SERVER, MOAccessImpl.ACCESS_READ_WRITE, new OctetString());
    BaseScalar brightnessMode = new SetBrightnessModeScalar(OIDConstant.SET_BRIGHTNESS_MODE, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar brightnessMaxLimit = new SetBrightnessMaxLimitScalar(OIDConstant.SET_BRIGHTNESS_MAX_LIMIT, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar brightnessMinLimit = new SetBrightnessMinLimitScalar(OIDConstant.SET_BRIGHTNESS_MIN_LIMIT, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar brightnessOffset = new SetBrightnessOffsetScalar(OIDConstant.SET_BRIGHTNESS_OFFSET, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar brightnessManualLevel = new SetBrightnessManualLevelScalar(OIDConstant.SET_BRIGHTNESS_MANUAL_LEVEL, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar forceBlackPicture = new SetForceBlackPictureScalar(OIDConstant.SET_FORCE_BLACK_PICTURE, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar useDviInput = new SetUseDviInputScalar(OIDConstant.SET_USE_DVI_INPUT, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar resetAllTraps = new SetResetAllTrapsScalar(OIDConstant.SET_RESET_ALL_TRAPS, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar rebootAgent = new SetRebootAgentScalar(OIDConstant.SET_REBOOT_AGENT, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar forceBlackSchedule = new SetForceBlackScheduleScalar(OIDConstant.SET_FORCE_BLACK_SCHEDULE, MOAccessImpl.ACCESS_READ_WRITE, new OctetString());
    BaseScalar trapPeriod = new SetTrapMonitorPeriod(OIDConstant.SET_TRAP_PERIOD, MOAccessImpl.ACCESS_READ_WRITE, new Integer32());
    BaseScalar community = new SetCommunity(OIDConstant.SET_COMMUNITY, MOAccessImpl.ACCESS_READ_WRITE, new OctetString());

    public NovaSetMIB() {
    }

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        server.register(this.ntpServer, context);
        server.register(this.snmpTrapServer, context);

        server.register(this.brightnessMode, context);
        server.register(this.brightnessMaxLimit, context);
        server.register(this.brightnessMinLimit, context);
        server.register(this.brightnessOffset, context);
        server.register(this.brightnessManualLevel, context);
        server.register(this.forceBlackPicture, context);

        server.register(this.useDviInput, context);
        server.register(this.resetAllTraps, context);
        server.register(this.rebootAgent, context);
        server.register(this.forceBlackSchedule, context);
        server.register(this.trapPeriod, context);
        server.register(this.community, context);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        server.unregister(this.ntpServer, context);
        server.unregister(this.snmpTrapServer, context);
        server.unregister(this.brightnessMode, context);
        server.unregister(this.brightnessMaxLimit, context);
        server.unregister(this.brightnessMinLimit, context);
        server.unregister(this.brightnessOffset, context);
        server.unregister(this.brightnessManualLevel, context);
        server.unregister(this.forceBlackPicture, context);

        server.unregister(this.useDviInput, context);
        server.unregister(this.resetAllTraps, context);
        server.unregister(this.rebootAgent, context);
        server.unregister(this.forceBlackSchedule, context);
        server.unregister(this.trapPeriod, context);
        server.unregister(this.community, context);
    }

    static {
        // The logger is a static final field, so it must be assigned exactly once, here in the
        // static initializer.
        logger = LoggerManager.getPlayerLogger("NovaSetMIB");
    }

    static class SetCommunity extends BaseScalar<OctetString> {

        public SetCommunity(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // OctetString.toString gives the text for printable octets, but SNMP4J renders
            // non-printable octets as colon-separated hex, and that hex text is what gets stored.
            this.mSnmpInterface.setCommunity(request.getVariableBinding().getVariable().toString());
        }

        @Override
        public OctetString getValue() {
            // Reads the community from the interface on every GET, so the answer reflects the
            // latest commit.
            return new OctetString(this.mSnmpInterface.getCommunity());
        }
    }

    static class SetTrapMonitorPeriod extends BaseScalar<Integer32> {

        public SetTrapMonitorPeriod(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void prepare(SubRequest request) {
            super.prepare(request);

            // Assumes the manager sent an Integer32. A binding of any other SMI type fails this
            // cast with a ClassCastException.
            Integer32 intValue = (Integer32) request.getVariableBinding().getVariable();
            // Accepts 1 through 60 inclusive, or -1 as a special case: 30 and -1 pass, while 0 and
            // 61 fail. Error status 3 is SNMP badValue, which stops the SET before commit runs.
            if ((intValue.getValue() < 1 || intValue.getValue() > 60) && intValue.getValue() != -1) {
                request.getStatus().setErrorStatus(3);
            }
        }

        public void commit(SubRequest request) {
            super.commit(request);
            Integer32 intValue = (Integer32) request.getVariableBinding().getVariable();

            // The period is stored before startTrap is called, so the trap run started next sees
            // the new value.
            this.mSnmpInterface.setTrapPeriod((intValue).getValue());
            // Reaches the agent through the NovaSnmpManager singleton rather than mSnmpInterface.
            NovaSnmpManager.getInstance().getAgent().startTrap();
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.getTrapPeriod());
        }
    }

    static class SetForceBlackScheduleScalar extends BaseScalar<OctetString> {

        public SetForceBlackScheduleScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The schedule text is forwarded as-is. This class adds no prepare check, so any
            // string reaches the interface.
            this.mSnmpInterface.setForceBlackSchedule(request.getVariableBinding().getVariable().toString());
        }

        @Override
        public OctetString getValue() {
            // A GET answers with this fixed text, not with the schedule that was last committed.
            return new OctetString("SetForceBlackScheduleScalar");
        }
    }

    static class SetRebootAgentScalar extends BaseScalar<Integer32> {

        public SetRebootAgentScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            logger.debug("exe commit, oid = {}", request.getVariableBinding().getOid().toDottedString());
            Integer32 intValue = (Integer32) request.getVariableBinding().getVariable();
            // Only the exact value 1 triggers rebootAgent. Any other integer still commits but
            // causes no action.
            if (intValue.getValue() == 1) {
                this.mSnmpInterface.rebootAgent();
            }

            // Unlike the other scalars, the base commit runs after the side effect here instead of
            // before it.
            super.commit(request);
        }
    }

    static class SetResetAllTrapsScalar extends BaseScalar<Integer32> {

        public SetResetAllTrapsScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The written value is ignored: any SET on this OID calls resetAllTraps.
            this.mSnmpInterface.resetAllTraps();
        }
    }

    static class SetUseDviInputScalar extends BaseScalar<Integer32> {

        public SetUseDviInputScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // Passes the raw integer without a range check. This class has no getValue override,
            // so a GET uses BaseScalar's behaviour.
            this.mSnmpInterface.setUseDviInput(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }
    }

    static class SetForceBlackPictureScalar extends BaseScalar<Integer32> {

        public SetForceBlackPictureScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // No prepare override, so any Integer32 is forwarded unchecked.
            this.mSnmpInterface.setForceBlackPicture(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }

        @Override
        public Integer32 getValue() {
            // The current state is fetched from the interface on each GET.
            int result = this.mSnmpInterface.getForceBlackPicture();
            return new Integer32(result);
        }
    }

    static class SetBrightnessOffsetScalar extends BaseScalar<Integer32> {

        public SetBrightnessOffsetScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The offset is forwarded unchecked, so negative values reach the interface as sent.
            this.mSnmpInterface.setBrightnessOffset(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }
    }

    static class SetBrightnessManualLevelScalar extends BaseScalar<Integer32> {

        public SetBrightnessManualLevelScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The manual level is forwarded without bounds checking.
            this.mSnmpInterface.setBrightnessManualLevel(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }
    }

    static class SetBrightnessMinLimitScalar extends BaseScalar<Integer32> {

        public SetBrightnessMinLimitScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The minimum limit is not compared with the maximum limit here, so a minimum above
            // the maximum is accepted.
            this.mSnmpInterface.setBrightnessMinLimit(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }
    }

    static class SetBrightnessMaxLimitScalar extends BaseScalar<Integer32> {

        public SetBrightnessMaxLimitScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The maximum limit is not compared with the minimum limit here either.
            this.mSnmpInterface.setBrightnessMaxLimit(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }
    }

    static class SetBrightnessModeScalar extends BaseScalar<Integer32> {

        public SetBrightnessModeScalar(OID oid, MOAccess access, Integer32 value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The mode integer is forwarded as-is. No set of allowed modes is enforced in this
            // class.
            this.mSnmpInterface.setBrightnessMode(((Integer32) request.getVariableBinding().getVariable()).getValue());
        }
    }

    static class SetSnmpTrapServerScalar extends BaseScalar<OctetString> {

        public SetSnmpTrapServerScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public void prepare(SubRequest request) {
            super.prepare(request);
            // Rejects a malformed destination during prepare with badValue, so setTrapServer in
            // commit only ever receives text that passed check.
            if (!check(request.getVariableBinding().getVariable().toString())) {
                request.getStatus().setErrorStatus(3);
            }

        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            this.mSnmpInterface.setTrapServer(request.getVariableBinding().getVariable().toString());
        }

        @Override
        public OctetString getValue() {
            // Reads from the database held by NovaSnmpManager, not from mSnmpInterface, so a GET
            // shows what is stored there.
            return new OctetString(NovaSnmpManager.getInstance().getDb().getTrapServer());
        }

        // Expects "ip/port"
        private boolean check(String value) {
            if (StringUtil.isEmpty(value)) {
                return false;
            } else {
                String[] values = value.split("/");
                if (values.length == 2) {
                    String ip = values[0];
                    int port;
                    try {
                        port = Integer.parseInt(values[1]);
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    // The character literal has the value 65535, so valid ports run from 1 to
                    // 65534. Both 0 and 65535 are rejected, as is a negative port such as "-5",
                    // which parses successfully.
                    return NetworkUtil.isIpV4Address(ip) && port > 0 && port < '\uffff';
                } else {
                    return false;
                }
            }
        }
    }

    static class SetNtpServerScalar extends BaseScalar<OctetString> {

        public SetNtpServerScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public void commit(SubRequest request) {
            super.commit(request);
            // The NTP server text goes through without any format check, unlike the trap server.
            this.mSnmpInterface.setNtpServer(request.getVariableBinding().getVariable().toString());
        }
    }
}
