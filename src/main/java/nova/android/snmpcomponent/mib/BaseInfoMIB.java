/*
 * Exposes eight read-only system values as SNMP scalars and adds or removes them from an agent's
 * server as one group. Each scalar is built with its OID constant and an empty Counter64 or
 * OctetString of the matching SMI type. Its overridden getValue then queries the inherited
 * mSnmpInterface afresh on every request, so reads follow the device's current state rather than a
 * cached copy. registerMOs must run before any of these OIDs can be served, and unregisterMOs
 * removes the same eight.
 */
package nova.android.snmpcomponent.mib;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.snmpcomponent.scalar.BaseScalar;
import nova.android.snmpcomponent.util.OIDConstant;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class BaseInfoMIB implements MOGroup {
    private final static IBaseLogger logger = LoggerManager.getPlayerLogger(BaseInfoMIB.class.getSimpleName());
    /**
     * All eight use ACCESS_READ_ONLY, so the agent answers GET requests for them but not SET.
     */
    private BaseScalar mSysTime = new SysTimeScalar(OIDConstant.SYS_TIME, MOAccessImpl.ACCESS_READ_ONLY, new Counter64());
    private BaseScalar mFirmwareVersion = new FirmwareVersionScalar(OIDConstant.FIRMWARE_VERSION, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mHWSerialNum = new HardwareSerialNumScalar(OIDConstant.HARDWARE_SERIAL_NUM, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mMacAddress = new MacAddressScalar(OIDConstant.MAC_ADDRESS, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mIpAddress = new IpAddressScalar(OIDConstant.IP_ADDRESS, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mNtpServer = new NtpServerScalar(OIDConstant.NTP_SERVER, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mSnmpDestinations = new SNMPDestinationsScalar(OIDConstant.SNMP_DESTINATIONS, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mStatusRS232 = new StatusRS232Scalar(OIDConstant.STATUS_RS232, MOAccessImpl.ACCESS_READ_ONLY, new OctetString());

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        // Registration goes one scalar at a time. If a register call throws
        // DuplicateRegistrationException, the scalars registered before it stay registered, since
        // nothing here rolls them back.
        server.register(mSysTime, context);
        server.register(mFirmwareVersion, context);
        server.register(mHWSerialNum, context);
        server.register(mMacAddress, context);
        server.register(mIpAddress, context);
        server.register(mNtpServer, context);
        server.register(mSnmpDestinations, context);
        server.register(mStatusRS232, context);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        // Mirrors registerMOs with the same eight objects and the same context, so a group
        // registered under one context must be removed under that context.
        server.unregister(mSysTime, context);
        server.unregister(mFirmwareVersion, context);
        server.unregister(mHWSerialNum, context);
        server.unregister(mMacAddress, context);
        server.unregister(mIpAddress, context);
        server.unregister(mNtpServer, context);
        server.unregister(mSnmpDestinations, context);
        server.unregister(mStatusRS232, context);
    }

    /**
     * Each OctetString scalar below follows this pattern: the constructor forwards to BaseScalar,
     * and getValue wraps the interface's current string in a new OctetString per call.
     */
    static class StatusRS232Scalar extends BaseScalar<OctetString> {

        public StatusRS232Scalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.statusRS232());
        }
    }

    static class SNMPDestinationsScalar extends BaseScalar<OctetString> {

        public SNMPDestinationsScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.snmpDestinations());
        }
    }

    static class NtpServerScalar extends BaseScalar<OctetString> {

        public NtpServerScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.ntpServer());
        }
    }

    static class IpAddressScalar extends BaseScalar<OctetString> {

        public IpAddressScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.ipAddress());
        }
    }

    static class MacAddressScalar extends BaseScalar<OctetString> {

        public MacAddressScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.macAddress());
        }
    }

    static class HardwareSerialNumScalar extends BaseScalar<OctetString> {

        public HardwareSerialNumScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.hardwareSerialNum());
        }
    }

    static class FirmwareVersionScalar extends BaseScalar<OctetString> {

        public FirmwareVersionScalar(OID oid, MOAccess access, OctetString value) {
            super(oid, access, value);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(mSnmpInterface.firmwareVersion());
        }
    }

    /**
     * The long from sysTime is wrapped in a Counter64, which SNMP treats as an unsigned 64-bit
     * count. A negative long would therefore be reported as a very large number.
     */
    static class SysTimeScalar extends BaseScalar<Counter64> {

        public SysTimeScalar(OID oid, MOAccess access, Counter64 counter) {
            super(oid, access, counter);
        }

        @Override
        public Counter64 getValue() {
            // A new Counter64 is built on each call, so successive GETs return the time as of each
            // request.
            return new Counter64(mSnmpInterface.sysTime());
        }
    }
}
