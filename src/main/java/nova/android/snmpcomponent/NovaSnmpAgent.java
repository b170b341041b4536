package nova.android.snmpcomponent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.io.ImportModes;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.TransportDomains;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import nova.android.commonlibrary.bean.BaseApplication;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.snmpcomponent.mib.BaseInfoMIB;
import nova.android.snmpcomponent.mib.NovaControllerMIB;
import nova.android.snmpcomponent.mib.NovaSetMIB;
import nova.android.snmpcomponent.mib.NovaTrapMIB;
import nova.android.snmpcomponent.mib.StatusOfReceiveCardMIB;

/**
 * The SNMP agent of the controller: SNMPv1/v2c on UDP 161 with the community from the settings
 * (read and write on the whole tree), the five MIBs of the controller, and the traps: the
 * controller's start once, then every trap period (minutes, -1 off) its monitor data, DVI
 * status, average temperature and receiving-card status, to the trap server ("ip/port").
 */
public class NovaSnmpAgent extends BaseAgent {
    /**
     * CONTEXT must match in three places: the added context, the VACM access entry and the
     * community row.
     */
    private static final OctetString CONTEXT = new OctetString("public");
    /**
     * SECURITY_NAME ties the community row to the v1v2group and to the trap target params.
     */
    private static final OctetString SECURITY_NAME = new OctetString("cpublic");
    private static final OctetString TARGET = new OctetString("trapServer");
    private static final OctetString TARGET_PARAMS = new OctetString("v2c");
    /**
     * NOTIFY_TAG links the notify entry to the trap target address. Without a match, no trap is
     * sent.
     */
    private static final OctetString NOTIFY_TAG = new OctetString("notify");

    private final IBaseLogger mLogger = LoggerManager.getRunningLogger("NovaSnmpAgent");
    private final MOGroup[] mGroups = new MOGroup[]{new BaseInfoMIB(), new NovaControllerMIB(), new NovaSetMIB(),
            new StatusOfReceiveCardMIB(), new NovaTrapMIB()};
    /**
     * This relies on NovaTrapMIB being at index 4 of mGroups; reordering the array breaks this
     * cast.
     */
    private final NovaTrapMIB mTrapMIB = (NovaTrapMIB) mGroups[4];
    /**
     * There is one thread, so the start report and the periodic reports never run at the same
     * time.
     */
    private final ScheduledExecutorService mTrapExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mTrapTask;

    NovaSnmpAgent() {
        super(new File(BaseApplication.getAppContext().getFilesDir(), "snmp_boot_counter"),
                new File(BaseApplication.getAppContext().getFilesDir(), "snmp_config"),
                new CommandProcessor(new OctetString(MPv3.createLocalEngineID())));
    }

    void start() throws IOException {
        // BaseAgent's order: init, load the saved config, add the context, finish init, then run.
        // The notification originator exists only after this.
        init();
        loadConfig(ImportModes.REPLACE_CREATE);
        server.addContext(CONTEXT);
        finishInit();
        run();
        mTrapMIB.setNotificationOriginator(getNotificationOriginator());
        mTrapExecutor.execute(mTrapMIB::reportControllerStatus);
        startTrap();
    }

    /**
     * Points the traps at the trap server of the settings and (re)starts the periodic reports
     * with the trap period of the settings.
     */
    public synchronized void startTrap() {
        if (mTrapTask != null) {
            // cancel(false) lets a report already running finish.
            mTrapTask.cancel(false);
            mTrapTask = null;
        }
        // The old target is removed first, so a changed or cleared trap server replaces it rather
        // than adding a second one.
        snmpTargetMIB.removeTargetAddress(TARGET);
        Address target = trapServer();
        if (target != null) {
            // The timeout is in hundredths of a second, so 200 means 2 s, with 1 retry.
            snmpTargetMIB.addTargetAddress(TARGET, TransportDomains.transportDomainUdpIpv4,
                    new OctetString(((UdpAddress) target).getValue()), 200, 1, NOTIFY_TAG, TARGET_PARAMS,
                    StorageType.nonVolatile);
        }
        int period = NovaSnmpManager.getInstance().getDb().getTrapPeriod();
        if (target != null && period > 0) {
            // The first report comes one full period after the call. With period 5, reports run at
            // 5, 10 and 15 minutes. A period of 0 or below, or no server, schedules nothing.
            mTrapTask = mTrapExecutor.scheduleAtFixedRate(this::report, period, period, TimeUnit.MINUTES);
        }
    }

    private void report() {
        // Any exception escaping a scheduleAtFixedRate task stops all later runs, so errors are
        // caught and logged here.
        try {
            mTrapMIB.reportMonitorData();
            mTrapMIB.reportDviStatus();
            mTrapMIB.reportScreenAverageTemp();
            mTrapMIB.reportRdStatus();
        } catch (RuntimeException e) {
            mLogger.error("report: ", e);
        }
    }

    private static Address trapServer() {
        String server = NovaSnmpManager.getInstance().getDb().getTrapServer();
        if (server == null || server.isEmpty()) {
            return null;
        }
        // The setting is "ip/port", so "udp:" is prepared for GenericAddress. An unparsable or
        // non-UDP address gives null and no target.
        Address address = GenericAddress.parse("udp:" + server);
        return address instanceof UdpAddress ? address : null;
    }

    private static OctetString community() {
        String community = NovaSnmpManager.getInstance().getDb().getCommunity();
        // A null or empty community falls back to "public".
        return new OctetString(community == null || community.isEmpty() ? "public" : community);
    }

    @Override
    protected void initTransportMappings() throws IOException {
        transportMappings = new TransportMapping[]{new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/161"))};
    }

    @Override
    protected void registerManagedObjects() {
        for (MOGroup group : mGroups) {
            try {
                // A duplicate registration is logged, and the remaining groups still register.
                group.registerMOs(server, null);
            } catch (DuplicateRegistrationException e) {
                mLogger.error("registerManagedObjects: ", e);
            }
        }
    }

    @Override
    protected void unregisterManagedObjects() {
        for (MOGroup group : mGroups) {
            group.unregisterMOs(server, null);
        }
    }

    @Override
    protected void addUsmUser(USM usm) {
        // SNMPv3 users are not offered
    }

    @Override
    protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
        targetMIB.addDefaultTDomains();
        // Traps go out as v2c with no auth. The community row maps SECURITY_NAME back to the
        // configured community.
        targetMIB.addTargetParams(TARGET_PARAMS, MessageProcessingModel.MPv2c, SecurityModel.SECURITY_MODEL_SNMPv2c,
                SECURITY_NAME, SecurityLevel.NOAUTH_NOPRIV, StorageType.permanent);
        notificationMIB.addNotifyEntry(new OctetString("default"), NOTIFY_TAG,
                SnmpNotificationMIB.SnmpNotifyTypeEnum.trap, StorageType.permanent);
    }

    @Override
    protected void addViews(VacmMIB vacm) {
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1, SECURITY_NAME, new OctetString("v1v2group"),
                StorageType.nonVolatile);
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, SECURITY_NAME, new OctetString("v1v2group"),
                StorageType.nonVolatile);
        vacm.addAccess(new OctetString("v1v2group"), CONTEXT, SecurityModel.SECURITY_MODEL_ANY,
                SecurityLevel.NOAUTH_NOPRIV, MutableVACM.VACM_MATCH_EXACT, new OctetString("fullView"),
                new OctetString("fullView"), new OctetString("fullView"), StorageType.nonVolatile);
        // OID 1.3 with an empty mask includes the whole tree in fullView, for read, write and
        // notify.
        vacm.addViewTreeFamily(new OctetString("fullView"), new OID("1.3"), new OctetString(),
                VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
    }

    @Override
    protected void addCommunities(SnmpCommunityMIB communityMIB) {
        // The values follow the snmpCommunityEntry columns: name, security name, context engine
        // ID, context name, transport tag, storage type and row status. The empty transport tag
        // does not restrict the source address.
        Variable[] row = new Variable[]{
                community(), SECURITY_NAME, getAgent().getContextEngineID(), CONTEXT, new OctetString(),
                new Integer32(StorageType.nonVolatile), new Integer32(RowStatus.active)};
        MOTableRow communityRow = communityMIB.getSnmpCommunityEntry()
                .createRow(new OctetString("community").toSubIndex(true), row);
        communityMIB.getSnmpCommunityEntry().addRow((SnmpCommunityMIB.SnmpCommunityEntryRow) communityRow);
    }
}
