/*
 * Publishes a display controller's status as an SNMP group of single-value managed objects, each
 * bound to its own OID from OIDConstant and added to or removed from an SNMP4J MOServer as one set
 * by registerMOs and unregisterMOs. Each nested scalar overrides getValue to query the inherited
 * mSnmpInterface on every read, so agents see the interface's current numbers and strings rather
 * than the value passed to the constructor. Thirty-four of the objects are read-only; the location
 * object alone is read-write, and its commit pushes the SET value back through
 * mSnmpInterface.setLocation. The objects are built when the group is instantiated, so registerMOs
 * must run before any request can reach them, and unregisterMOs removes them again under the same
 * context.
 */
package nova.android.snmpcomponent.mib;

import nova.android.snmpcomponent.scalar.BaseScalar;
import nova.android.snmpcomponent.util.OIDConstant;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOAccess;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.request.SubRequest;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * One instance of each scalar lives as long as the group, and the same instances are handed to
 * both register and unregister, which is what lets unregisterMOs take off exactly what registerMOs
 * put on.
 */
public class NovaControllerMIB implements MOGroup {
    public NovaControllerMIB() {
        super();
    }

    public static final String TAG = "NovaControllerMIB";

    /**
     * Each field pairs a scalar subclass with its OID and access mode; the initial Integer32 or
     * OctetString fixes the SMI type of the object, while the value actually served comes from
     * that subclass's getValue, so the initial value (0 for new Integer32()) is not what a GET
     * returns.
     */
    private BaseScalar mDviStatus = new DVIStatusScalar(OIDConstant.DVI_INPUT_STATUS,
                MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mScreenWidth = new ScreenWidthScalar(OIDConstant.SCREEN_WIDTH,
                MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mScreenHeight = new ScreenHeightScalar(OIDConstant.SCREEN_HEIGHT,
                MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mSendCardFirmware = new SendCardFirmwareScalar(OIDConstant.SENDING_CARD_FIRMWARE,
                MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mSendCardPortStatus = new SendCardPortStatusScalar(OIDConstant.SENDING_CARD_PORT_STATUS,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mSendCardPortCount = new SendCardPortCountScalar(OIDConstant.SENDING_CARD_PORT_COUNT,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    /**
     * Sixteen per-port fields, one class per port; each class number is one higher than the
     * zero-based index it passes to receiveCardNumOfPort, so the port 1 object reads index 0 and
     * the port 16 object reads index 15.
     */
    private BaseScalar mRdNumOfPort1 = new ReceiveCardNumOfPort1Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT1,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort2 = new ReceiveCardNumOfPort2Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT2,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort3 = new ReceiveCardNumOfPort3Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT3,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort4 = new ReceiveCardNumOfPort4Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT4,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort5 = new ReceiveCardNumOfPort5Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT5,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort6 = new ReceiveCardNumOfPort6Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT6,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort7 = new ReceiveCardNumOfPort7Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT7,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort8 = new ReceiveCardNumOfPort8Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT8,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort9 = new ReceiveCardNumOfPort9Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT9,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort10 = new ReceiveCardNumOfPort10Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT10,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort11 = new ReceiveCardNumOfPort11Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT11,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort12 = new ReceiveCardNumOfPort12Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT12,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort13 = new ReceiveCardNumOfPort13Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT13,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort14 = new ReceiveCardNumOfPort14Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT14,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort15 = new ReceiveCardNumOfPort15Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT15,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdNumOfPort16 = new ReceiveCardNumOfPort16Scalar(OIDConstant.RECEIVE_CARD_NUM_OF_PORT16,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mRdFirmware = new ReceiveCardFirmwareScalar(OIDConstant.RECEIVING_CARD_FIRMWARE,
            MOAccessImpl.ACCESS_READ_ONLY, new OctetString());
    private BaseScalar mVideoSignalRedundancyStatus = new VideoSignalRedundancyStatusScalar(OIDConstant.VIDEO_SIGNAL_REDUNDANCY_STATUS,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mFanTargetRpm = new FanTargetRpmScalar(OIDConstant.FAN_TARGET_RPM,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mCurrentGlobalBrightnessSetting = new CurrentGlobalBrightnessSettingScalar(OIDConstant.CURRENT_GLOBAL_BRIGHTNESS_SETTING,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar screenModeOfDayOrNight = new ScreenModeOfDayOrNightScalar(OIDConstant.SCREEN_CURRENTLY_MODE_IN_DAY_OR_NIGHT,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mBrightnessOk = new BrightnessOkScalar(OIDConstant.BRIGHTNESS_OK,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mBrightnessMaxLimit = new BrightnessMaxLimitScalar(OIDConstant.BRIGHTNESS_MAX_LIMIT,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mBrightnessMinLimit = new BrightnessMinLimitScalar(OIDConstant.BRIGHTNESS_MIN_LIMIT,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mBrightnessMode = new BrightnessModeScalar(OIDConstant.BRIGHTNESS_MODE,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mBrightnessOffset = new BrightnessOffsetScalar(OIDConstant.BRIGHTNESS_OFFSET,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mBrightnessLevel = new BrightnessLevelScalar(OIDConstant.CURRENT_BRIGHTNESS_LEVEL,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    private BaseScalar mLightSensor = new LightSensorScalar(OIDConstant.LIGHT_SENSOR_VALUE,
            MOAccessImpl.ACCESS_READ_ONLY, new Integer32());
    /**
     * The only object created with ACCESS_READ_WRITE, so it is the only one here that SNMP4J will
     * let a SET reach; the read-only objects are refused before any commit is attempted.
     */
    private BaseScalar mLocation = new LocationScalar(OIDConstant.LOCAION,
                MOAccessImpl.ACCESS_READ_WRITE, new OctetString());
    /**
     * Registers all 35 objects in field order under the given context. SNMP4J's register throws
     * DuplicateRegistrationException when the OID is already taken in that context, and the
     * exception leaves this method at that call, so objects registered before it remain on the
     * server; a second call with the same server and context fails on the first object.
     */
    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        server.register(mDviStatus, context);
        server.register(mScreenWidth, context);
        server.register(mScreenHeight, context);
        server.register(mSendCardFirmware, context);
        server.register(mSendCardPortStatus, context);
        server.register(mSendCardPortCount, context);
        server.register(mRdNumOfPort1, context);
        server.register(mRdNumOfPort2, context);
        server.register(mRdNumOfPort3, context);
        server.register(mRdNumOfPort4, context);
        server.register(mRdNumOfPort5, context);
        server.register(mRdNumOfPort6, context);
        server.register(mRdNumOfPort7, context);
        server.register(mRdNumOfPort8, context);
        server.register(mRdNumOfPort9, context);
        server.register(mRdNumOfPort10, context);
        server.register(mRdNumOfPort11, context);
        server.register(mRdNumOfPort12, context);
        server.register(mRdNumOfPort13, context);
        server.register(mRdNumOfPort14, context);
        server.register(mRdNumOfPort15, context);
        server.register(mRdNumOfPort16, context);
        server.register(mRdFirmware, context);
        server.register(mVideoSignalRedundancyStatus, context);
        server.register(mFanTargetRpm, context);
        server.register(mCurrentGlobalBrightnessSetting, context);
        server.register(screenModeOfDayOrNight, context);
        server.register(mBrightnessOk, context);
        server.register(mBrightnessMaxLimit, context);
        server.register(mBrightnessMinLimit, context);
        server.register(mBrightnessMode, context);
        server.register(mBrightnessOffset, context);
        server.register(mBrightnessLevel, context);
        server.register(mLightSensor, context);
        server.register(mLocation, context);
    }

    /**
     * Removes the same 35 objects in the same order. The context must match the one given to
     * registerMOs for the registrations to be found. A new scalar field has to be added to both
     * lists, otherwise it is either never served or left behind after unregistering.
     */
    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        server.unregister(mDviStatus, context);
        server.unregister(mScreenWidth, context);
        server.unregister(mScreenHeight, context);
        server.unregister(mSendCardFirmware, context);
        server.unregister(mSendCardPortStatus, context);
        server.unregister(mSendCardPortCount, context);
        server.unregister(mRdNumOfPort1, context);
        server.unregister(mRdNumOfPort2, context);
        server.unregister(mRdNumOfPort3, context);
        server.unregister(mRdNumOfPort4, context);
        server.unregister(mRdNumOfPort5, context);
        server.unregister(mRdNumOfPort6, context);
        server.unregister(mRdNumOfPort7, context);
        server.unregister(mRdNumOfPort8, context);
        server.unregister(mRdNumOfPort9, context);
        server.unregister(mRdNumOfPort10, context);
        server.unregister(mRdNumOfPort11, context);
        server.unregister(mRdNumOfPort12, context);
        server.unregister(mRdNumOfPort13, context);
        server.unregister(mRdNumOfPort14, context);
        server.unregister(mRdNumOfPort15, context);
        server.unregister(mRdNumOfPort16, context);
        server.unregister(mRdFirmware, context);
        server.unregister(mVideoSignalRedundancyStatus, context);
        server.unregister(mFanTargetRpm, context);
        server.unregister(mCurrentGlobalBrightnessSetting, context);
        server.unregister(screenModeOfDayOrNight, context);
        server.unregister(mBrightnessOk, context);
        server.unregister(mBrightnessMaxLimit, context);
        server.unregister(mBrightnessMinLimit, context);
        server.unregister(mBrightnessMode, context);
        server.unregister(mBrightnessOffset, context);
        server.unregister(mBrightnessLevel, context);
        server.unregister(mLightSensor, context);
        server.unregister(mLocation, context);
    }

    /**
     * Reads dviStatus() through the inherited mSnmpInterface each time a value is requested,
     * wrapping the int in a fresh Integer32.
     */
    static class DVIStatusScalar extends BaseScalar<Integer32> {
        public DVIStatusScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            // A new Integer32 per call means nothing is cached here; a GET or GETNEXT sees the
            // interface value at the moment of the request.
            return new Integer32(this.mSnmpInterface.dviStatus());
        }

    }

    /**
     * Serves screenWidth() as an Integer32; with read-only access there is no write path, so the
     * value changes only when the interface reports a different number.
     */
    static class ScreenWidthScalar extends BaseScalar<Integer32> {
        public ScreenWidthScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.screenWidth());
        }

    }

    /**
     * Same pattern as the width scalar, reading screenHeight() on each request under its own OID.
     */
    static class ScreenHeightScalar extends BaseScalar<Integer32> {
        public ScreenHeightScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.screenHeight());
        }

    }

    /**
     * Wraps the string from sendCardFirmware() in a new OctetString per read; the
     * OctetString(String) constructor stores the string's bytes in the platform default charset.
     */
    static class SendCardFirmwareScalar extends BaseScalar<OctetString> {
        public SendCardFirmwareScalar(OID oid, MOAccess access, OctetString initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(this.mSnmpInterface.sendCardFirmware());
        }

    }

    /**
     * Exposes sendCardPortStatus() as one Integer32; whatever encoding the interface uses for the
     * status is passed through unchanged.
     */
    static class SendCardPortStatusScalar extends BaseScalar<Integer32> {
        public SendCardPortStatusScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.sendCardPortStatus());
        }

    }

    /**
     * Exposes sendCardPortCount(); the per-port objects below cover a fixed sixteen indexes
     * regardless of the count reported here.
     */
    static class SendCardPortCountScalar extends BaseScalar<Integer32> {
        public SendCardPortCountScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.sendCardPortCount());
        }

    }

    /**
     * First of sixteen classes that differ only in the index passed to receiveCardNumOfPort; this
     * one asks for index 0.
     */
    static class ReceiveCardNumOfPort1Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort1Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(0));
        }

    }

    /**
     * Second port: index 1, following the class-number-minus-one rule.
     */
    static class ReceiveCardNumOfPort2Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort2Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(1));
        }

    }

    /**
     * Third port: index 2, paired with RECEIVE_CARD_NUM_OF_PORT3.
     */
    static class ReceiveCardNumOfPort3Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort3Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(2));
        }

    }

    /**
     * Fourth port: index 3.
     */
    static class ReceiveCardNumOfPort4Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort4Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(3));
        }

    }

    /**
     * Fifth port: index 4.
     */
    static class ReceiveCardNumOfPort5Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort5Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(4));
        }

    }

    /**
     * Sixth port: index 5.
     */
    static class ReceiveCardNumOfPort6Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort6Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(5));
        }

    }

    /**
     * Seventh port: index 6.
     */
    static class ReceiveCardNumOfPort7Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort7Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(6));
        }

    }

    /**
     * Eighth port: index 7, the midpoint of the sixteen.
     */
    static class ReceiveCardNumOfPort8Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort8Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(7));
        }

    }

    /**
     * Ninth port: index 8.
     */
    static class ReceiveCardNumOfPort9Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort9Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(8));
        }

    }

    /**
     * Tenth port: index 9; from here on the class number has two digits but the rule stays number
     * minus one.
     */
    static class ReceiveCardNumOfPort10Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort10Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(9));
        }

    }

    /**
     * Eleventh port: index 10.
     */
    static class ReceiveCardNumOfPort11Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort11Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(10));
        }

    }

    /**
     * Twelfth port: index 11.
     */
    static class ReceiveCardNumOfPort12Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort12Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(11));
        }

    }

    /**
     * Thirteenth port: index 12.
     */
    static class ReceiveCardNumOfPort13Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort13Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(12));
        }

    }

    /**
     * Fourteenth port: index 13.
     */
    static class ReceiveCardNumOfPort14Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort14Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(13));
        }

    }

    /**
     * Fifteenth port: index 14.
     */
    static class ReceiveCardNumOfPort15Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort15Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(14));
        }

    }

    /**
     * Last port class: index 15, the highest index this group ever asks for.
     */
    static class ReceiveCardNumOfPort16Scalar extends BaseScalar<Integer32> {
        public ReceiveCardNumOfPort16Scalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.receiveCardNumOfPort(15));
        }

    }

    /**
     * Counterpart of the sending-card firmware object, wrapping receiveCardFirmware() in a new
     * OctetString on each read; it reports one string, not one per port.
     */
    static class ReceiveCardFirmwareScalar extends BaseScalar<OctetString> {
        public ReceiveCardFirmwareScalar(OID oid, MOAccess access, OctetString initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(this.mSnmpInterface.receiveCardFirmware());
        }

    }

    /**
     * Passes videoSignalRedundancyStatus() through as an Integer32 with no mapping in this class.
     */
    static class VideoSignalRedundancyStatusScalar extends BaseScalar<Integer32> {
        public VideoSignalRedundancyStatusScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.videoSignalRedundancyStatus());
        }

    }

    /**
     * Serves fanTargetRpm(); being read-only, the target can be observed over SNMP but not changed
     * through this object.
     */
    static class FanTargetRpmScalar extends BaseScalar<Integer32> {
        public FanTargetRpmScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.fanTargetRpm());
        }

    }

    /**
     * Reads currentGlobalBrightnessSetting(), a separate accessor from the
     * currentBrightnessLevel() used by BrightnessLevelScalar, so the two OIDs can report different
     * numbers.
     */
    static class CurrentGlobalBrightnessSettingScalar extends BaseScalar<Integer32> {
        public CurrentGlobalBrightnessSettingScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.currentGlobalBrightnessSetting());
        }

    }
    /**
     * Reads screenModeOfDayOrNight() on each request; its field is registered and unregistered
     * like the others.
     */
    static class ScreenModeOfDayOrNightScalar extends BaseScalar<Integer32> {
        public ScreenModeOfDayOrNightScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.screenModeOfDayOrNight());
        }

    }

    /**
     * Returns brightnessOk() as an Integer32, matching the Integer32 type this object is declared
     * with.
     */
    static class BrightnessOkScalar extends BaseScalar<Integer32> {
        public BrightnessOkScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.brightnessOk());
        }

    }

    /**
     * Reports brightnessMaxLimit() as returned; nothing here checks it against the minimum or the
     * current level.
     */
    static class BrightnessMaxLimitScalar extends BaseScalar<Integer32> {
        public BrightnessMaxLimitScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.brightnessMaxLimit());
        }

    }

    /**
     * Reports brightnessMinLimit() as returned, with no ordering check against the maximum.
     */
    static class BrightnessMinLimitScalar extends BaseScalar<Integer32> {
        public BrightnessMinLimitScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.brightnessMinLimit());
        }

    }

    /**
     * Passes brightnessMode() through as an Integer32.
     */
    static class BrightnessModeScalar extends BaseScalar<Integer32> {
        public BrightnessModeScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.brightnessMode());
        }

    }

    /**
     * Integer32 is a signed 32-bit value, so a negative brightnessOffset() is carried to the
     * client as negative.
     */
    static class BrightnessOffsetScalar extends BaseScalar<Integer32> {
        public BrightnessOffsetScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.brightnessOffset());
        }

    }

    /**
     * Registered under CURRENT_BRIGHTNESS_LEVEL and backed by currentBrightnessLevel(), not by a
     * method named after the class.
     */
    static class BrightnessLevelScalar extends BaseScalar<Integer32> {
        public BrightnessLevelScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.currentBrightnessLevel());
        }

    }

    /**
     * Serves lightSensorValue() as read at request time; two polls a moment apart can return
     * different numbers.
     */
    static class LightSensorScalar extends BaseScalar<Integer32> {
        public LightSensorScalar(OID oid, MOAccess access, Integer32 initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public Integer32 getValue() {
            return new Integer32(this.mSnmpInterface.lightSensorValue());
        }

    }

    /**
     * Read-write object whose reads come from getLocation() and whose committed SETs are forwarded
     * to setLocation(), so the interface holds the location that later reads return.
     */
    static class LocationScalar extends BaseScalar<OctetString> {
        public LocationScalar(OID oid, MOAccess access, OctetString initialValue) {
            super(oid, access, initialValue);
        }

        @Override
        public OctetString getValue() {
            return new OctetString(this.mSnmpInterface.getLocation());
        }

        /**
         * Runs in SNMP4J's commit phase, after the SET has passed the earlier request phases.
         */
        @Override
        public void commit(SubRequest request) {
            // The base commit runs first, so whatever it does on commit has happened before the
            // new value reaches the interface.
            super.commit(request);
            // For an OctetString variable, SNMP4J's toString yields the text when all bytes are
            // printable and a colon-separated hex form otherwise, and that string is what
            // setLocation receives.
            mSnmpInterface.setLocation(request.getVariableBinding().getVariable().toString());
        }
    }
}
