package nova.android.snmpcomponent;

import org.snmp4j.log.LogFactory;

import nova.android.snmpcomponent.api.INovaSnmpApi;
import nova.android.snmpcomponent.api.ISnmpDbApi;

/**
 * Holds the controller's SNMP answers (INovaSnmpApi), the settings database and the agent that
 * serves them.
 */
public class NovaSnmpManager {
    private static final NovaSnmpManager INSTANCE = new NovaSnmpManager();

    private INovaSnmpApi mSnmp;
    private ISnmpDbApi mDb;
    private NovaSnmpAgent mAgent;

    private NovaSnmpManager() {
    }

    public static NovaSnmpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Silences the SNMP library's own log.
     */
    public NovaSnmpManager offLog() {
        LogFactory.setLogFactory(new LogFactory());
        return this;
    }

    public NovaSnmpManager setSnmp(INovaSnmpApi snmp) {
        mSnmp = snmp;
        return this;
    }

    /**
     * Set this before startAgent, because the agent reads the community, trap server and period
     * while it starts.
     */
    public NovaSnmpManager setDb(ISnmpDbApi db) {
        mDb = db;
        return this;
    }

    public INovaSnmpApi getSnmp() {
        return mSnmp;
    }

    public ISnmpDbApi getDb() {
        return mDb;
    }

    public NovaSnmpAgent getAgent() {
        return mAgent;
    }

    /**
     * Starts the agent once: it answers on UDP 161 and sends its traps to the trap server.
     */
    public synchronized void startAgent() throws java.io.IOException {
        // A second call does nothing. mAgent is set before start(), so after start() throws, a
        // later call does not start it again.
        if (mAgent == null) {
            mAgent = new NovaSnmpAgent();
            mAgent.start();
        }
    }
}
