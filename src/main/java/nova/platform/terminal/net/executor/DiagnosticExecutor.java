/*
 * Handles diagnostic requests arriving through the async string-request executor. onStringReceived
 * dispatches on the request's action and type bytes, either applying a JSON diagnostic
 * configuration or answering with the current one. Applying a configuration stores each sampling
 * period and output location in Configuration, registers sampling pickers with the TraceManager
 * singleton, and attaches receivers per type id: 1–3 for CPU usage, CPU temperature and memory,
 * and 5–8 for I, W, E and D logs. Receivers for locations with bit 0x4 are the inner reporter
 * classes, which serialise each picked item to JSON and send it through mReporter. Existing
 * receivers are cleared before new ones are attached.
 */
package nova.platform.terminal.net.executor;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

import nova.platform.terminal.provider.SystemInfo;
import nova.publ.app.ApplicationWrapper;
import nova.publ.serializable.LogOutputItem;
import nova.publ.serializable.PPickItem;
import nova.publ.trace.Configuration;
import nova.publ.trace.CpuTemperaturePicker;
import nova.publ.trace.CpuUsagePicker;
import nova.publ.trace.Logger;
import nova.publ.trace.MemoryUsagePicker;
import nova.publ.trace.PickerDiscription;
import nova.publ.trace.PickerReceiverDiscription;
import nova.publ.trace.TraceManager;
import nova.publ.trace.aidl.PeriodPickerReiceiver;
import nova.publ.trace.aidl.TriggerPickerReceiver;
import nova.publ.trace.bean.DiagnosticConfigInfo;
import nova.publ.trace.bean.DiagnosticConfigResult;
import nova.publ.trace.bean.Header;
import nova.publ.trace.bean.PerformanceConfig;
import nova.publ.trace.bean.PerformanceInfo;
import nova.publ.trace.bean.RunningLogConfig;
import nova.publ.trace.bean.RunningLogInfo;

import novj.platform.vxkit.common.bean.ErrorDescriptionBean;
import novj.platform.vxkit.common.bean.picker.PickerResult;
import novj.publ.net.svolley.executor.ExecutorContext;
import novj.publ.net.svolley.executor.StringRequestExecutorAsync;
import novj.publ.net.svolley.post.JsonReporter;
import nova.android.toolscomponent.JsonUtil;

/**
 * Holds the application context used to build every Configuration, plus an optional reporter;
 * hashCode() of this instance is passed as the second constructor argument to every reporter it
 * creates.
 */
public class DiagnosticExecutor extends StringRequestExecutorAsync {
    private static final String TAG = DiagnosticExecutor.class.getSimpleName();

    private Context mContext;
    /**
     * Shared by both inner reporter classes; while it is null, their onReceive sends nothing.
     */
    private JsonReporter mReporter ;

    /**
     * Periodic receiver for performance samples. It is non-static, so it reads the enclosing
     * executor's mReporter at each delivery rather than capturing it at construction.
     */
    public class SysPerformanceParamReporter extends PeriodPickerReiceiver {

        public SysPerformanceParamReporter(int first, int second) {
            super(first, second);
        }

        @Override
        public int onReceive(Parcelable item) {
            // -1 is returned when the item is not a PPickItem or there is no reporter; otherwise
            // the reporter's own result is passed back.
            int report = -1;
            if (item instanceof PPickItem && mReporter!= null) {
                PPickItem aItem = (PPickItem) item;

                String jstr = JsonUtil.toJsonString(aItem);

                // The item goes out as JSON, with this receiver's id narrowed to a short as the
                // second argument.
                report = mReporter.report(0, (short) this.getId(), 0, jstr);
            }

            return report;
        }

    }


    /**
     * Trigger-driven counterpart for log output; it accepts only LogOutputItem and returns 0
     * rather than -1 when nothing is sent.
     */
    public class LogPickerReporter extends TriggerPickerReceiver {

        public LogPickerReporter(int first, int second) {
            super(first, second);
        }

        @Override
        public int onReceive(Parcelable item) {
            int report = 0;

            if (item instanceof LogOutputItem && mReporter != null) {
                LogOutputItem logItem = (LogOutputItem) item;

                String jstr = JsonUtil.toJsonString(logItem);

                report = mReporter.report(0, (short) this.getId(), 0, jstr);
            }

            return report;
        }

    };


    private void addPicker(ExecutorContext context, String jstr) {
    }

    /**
     * Parses the body as a DiagnosticConfigInfo and, if that yields an object, rebuilds receivers
     * from it before replying with a success PickerResult carrying the device serial and alias. A
     * body that parses to null therefore still gets a success reply with nothing changed. Only
     * failures while building the reply become an error reply with code 3.
     */
    private void addPickerAndReceiver(ExecutorContext context, String jstr) {
        DiagnosticConfigInfo diagnosticConfig = JsonUtil.fromJson(jstr, DiagnosticConfigInfo.class);
        Configuration configuration = new Configuration(mContext);

        if (diagnosticConfig != null) {
            // Receivers from any earlier configuration are dropped first, so types absent from
            // this request end up with no receivers, while their stored settings are left as they
            // were.
            deleteCurrentReceiver();

            if (diagnosticConfig.performance != null && diagnosticConfig.performance.configs != null && diagnosticConfig.performance.configs.size() > 0) {
                // Entries are matched by exact type string, and an unrecognised type is skipped. A
                // repeated type calls addPicker and adds receivers again, and its later values
                // overwrite the stored settings.
                for (int i = 0; i < diagnosticConfig.performance.configs.size(); i++) {
                    PerformanceConfig performanceConfig = diagnosticConfig.performance.configs.get(i);

                    if (performanceConfig != null) {
                        if (performanceConfig.type.equals("CPU_USAGE")) {
                            configuration.setCpuUsageLocation(performanceConfig.outputLocation);
                            configuration.setCpuUsagePeriod(performanceConfig.samplingPeriod);
                            // Location 0 means no output, so no sampler is started. The setting is
                            // still stored, and addPerformanceReceiver is still called, where 0
                            // matches none of its bits.
                            if(performanceConfig.outputLocation != 0){
                                CpuUsagePicker cpuUsagePicker = new CpuUsagePicker(performanceConfig.samplingPeriod);
                                TraceManager.getInstance().addPicker(cpuUsagePicker);
                            }

                            // Type id 1 is shared with initPickerReceiver and
                            // deleteCurrentReceiver; changing it here alone would leave receivers
                            // that those methods never touch.
                            addPerformanceReceiver(1, performanceConfig.outputLocation);

                        }

                        if (performanceConfig.type.equals("CPU_TEMPERATURE")) {
                            configuration.setCpuTemperatureLocation(performanceConfig.outputLocation);
                            configuration.setCpuTemperaturePeriod(performanceConfig.samplingPeriod);
                            if(performanceConfig.outputLocation != 0){
                                CpuTemperaturePicker cpuTemperaturePicker = new CpuTemperaturePicker(performanceConfig.samplingPeriod);
                                TraceManager.getInstance().addPicker(cpuTemperaturePicker);
                            }

                            addPerformanceReceiver(2, performanceConfig.outputLocation);

                        }

                        if (performanceConfig.type.equals("MEMORY_USAGE")) {
                            configuration.setMemoryUsageLocation(performanceConfig.outputLocation);
                            configuration.setMemoryUsagePeriod(performanceConfig.samplingPeriod);
                            if(performanceConfig.outputLocation != 0){
                                MemoryUsagePicker memoryUsagePicker = new MemoryUsagePicker(performanceConfig.samplingPeriod);
                                TraceManager.getInstance().addPicker(memoryUsagePicker);
                            }

                            addPerformanceReceiver(3, performanceConfig.outputLocation);
                        }
                    }
                }
            }

            // Log levels get no sampling period and no picker here. Only the output location is
            // stored and receivers attached, under ids 5 to 8 in I, W, E, D order.
            if (diagnosticConfig.runningLog != null && diagnosticConfig.runningLog.configs != null && diagnosticConfig.runningLog.configs.size() > 0) {
                for (int i = 0; i < diagnosticConfig.runningLog.configs.size(); i++) {
                    RunningLogConfig runningLogConfig = diagnosticConfig.runningLog.configs.get(i);
                    if (runningLogConfig != null) {
                        if (runningLogConfig.type.equals("I")) {
                            configuration.setRunningLogILocation(runningLogConfig.outputLocation);
                            addLogReceiver(5, runningLogConfig.outputLocation);
                        }

                        if (runningLogConfig.type.equals("W")) {
                            configuration.setRunningLogWLocation(runningLogConfig.outputLocation);
                            addLogReceiver(6, runningLogConfig.outputLocation);
                        }

                        if (runningLogConfig.type.equals("E")) {
                            configuration.setRunningLogELocation(runningLogConfig.outputLocation);
                            addLogReceiver(7, runningLogConfig.outputLocation);
                        }

                        if (runningLogConfig.type.equals("D")) {
                            configuration.setRunningLogDLocation(runningLogConfig.outputLocation);
                            addLogReceiver(8, runningLogConfig.outputLocation);
                        }
                    }
                }
            }
        }

        try {
            String name = SystemInfo.getInstance().getAliasName();
            String sn = SystemInfo.getInstance().getSn();

            // Built even when nothing was applied; this header takes serial before alias name, the
            // reverse of the Header argument order in getConfigInfo.
            PickerResult pickerResult = new PickerResult(new PickerResult.ResponseHeader(sn, name), true);

            final String json = JsonUtil.toJsonString(pickerResult);

            this.responseSuccess(context, json, (short) 0);
        } catch (Exception jsonException) {
            Logger.e(TAG, "addPickerAndReceiver JSONException");
            jsonException.printStackTrace();

            ErrorDescriptionBean errorDescription = new ErrorDescriptionBean("addPickerAndReceiver JSONException");

            // Code 3 is the same failure code getConfigInfo uses.
            responseError(context, JsonUtil.toJsonString(errorDescription), (short)3);
        }
    }

    private void deletePicker(ExecutorContext context, String jstr) {
        PickerDiscription pickerDiscription = JsonUtil.fromJson(jstr, PickerDiscription.class);
    }

    public void deletePickerReiceiver(ExecutorContext context, String jstr) {
        PickerReceiverDiscription pickerReceiverDiscription = JsonUtil.fromJson(jstr, PickerReceiverDiscription.class);
    }

    /**
     * Answers a config query with all three performance settings and all four log settings read
     * from a fresh Configuration, whether or not they were ever set, wrapped with a
     * name-and-serial header in a DiagnosticConfigResult.
     */
    private void getConfigInfo(ExecutorContext context){
        try {
            String name = SystemInfo.getInstance().getAliasName();
            String sn = SystemInfo.getInstance().getSn();

            // diagnostic result header
            Header resultHeader = new Header(name, sn);

            Configuration configuration = new Configuration(mContext);

            // diagnostic config info --- performance info
            ArrayList<PerformanceConfig> performanceConfigs = new ArrayList<>();
            PerformanceConfig usage_performanceConfig = new PerformanceConfig("CPU_USAGE", configuration.getCpuUsagePeriod(), configuration.getCpuUsageLocation());
            PerformanceConfig temperature_performanceConfig = new PerformanceConfig("CPU_TEMPERATURE", configuration.getCpuTemperaturePeriod(), configuration.getCpuTemperatureLocation());
            PerformanceConfig memory_performanceConfig = new PerformanceConfig("MEMORY_USAGE", configuration.getMemoryUsagePeriod(), configuration.getMemoryUsageLocation());

            performanceConfigs.add(usage_performanceConfig);
            performanceConfigs.add(temperature_performanceConfig);
            performanceConfigs.add(memory_performanceConfig);
            PerformanceInfo performanceInfo = new PerformanceInfo(performanceConfigs);

            // diagnostic config info --- running log info
            ArrayList<RunningLogConfig> runningLogConfigs = new ArrayList<>();
            RunningLogConfig I_runningLogConfig = new RunningLogConfig("I", configuration.getRunningLogILocation());
            RunningLogConfig W_runningLogConfig = new RunningLogConfig("W", configuration.getRunningLogWLocation());
            RunningLogConfig E_runningLogConfig = new RunningLogConfig("E", configuration.getRunningLogELocation());
            RunningLogConfig D_runningLogConfig = new RunningLogConfig("D", configuration.getRunningLogDLocation());

            runningLogConfigs.add(I_runningLogConfig);
            runningLogConfigs.add(W_runningLogConfig);
            runningLogConfigs.add(E_runningLogConfig);
            runningLogConfigs.add(D_runningLogConfig);
            RunningLogInfo runningLogInfo = new RunningLogInfo(runningLogConfigs);

            // diagnostic config info
            DiagnosticConfigInfo diagnosticConfigInfo = new DiagnosticConfigInfo(performanceInfo, runningLogInfo);

            // gen the diagnostic response
            String json = JsonUtil.toJsonString(new DiagnosticConfigResult(resultHeader, diagnosticConfigInfo));

            // The reply is sent before receivers are rebuilt, so an exception thrown by
            // initPickerReceiver is caught below and sends an error reply after the success one.
            this.responseSuccess(context, json, (short) 0);

            // on finished the config response, init the picker data receiver
            initPickerReceiver();
        } catch (Exception e){
            e.printStackTrace();
            responseError(context, JsonUtil.toJsonString(new ErrorDescriptionBean(e.getMessage())), (short)3);
        }
    }

    /**
     * Protected, so instances come from this package or a subclass; the context is taken from
     * ApplicationWrapper once and reused for every Configuration.
     */
    protected DiagnosticExecutor() {
        super(0);
        mContext = ApplicationWrapper.getContext();
    }

    @Override
    protected void onStringReceived(ExecutorContext context, String body) {
        // Both selectors come from the request context: action picks the operation, and type
        // chooses picker-only (1) or picker-plus-receiver (2) handling.
        byte action = getAction(context);
        byte type = getType(context);

        switch (action) {
            // Actions 2 and 4 are handled identically. A null body, an unknown type or an unknown
            // action produces no reply from this method.
            case 2:
            case 4:
                if (type == 1) {
                    if (body != null) {
                        addPicker(context, body);
                    }

                } else if (type == 2) {
                    if (body != null) {
                        addPickerAndReceiver(context, body);
                    }
                }

                break;
            case 3:
                if (type == 1) {
                    if (body != null) {
                        deletePicker(context, body);
                    }

                } else if (type == 2) {
                    if (body != null) {
                        deletePickerReiceiver(context, body);
                    }
                }

                break;

            case 5:
                // Action 5 ignores both type and body.
                getConfigInfo(context);
                break;

            default:
                break;
        }


    }

    @Override
    public short getWhat() {
        // The same value is handed to addFileOrLogcatPickerReceiver for every file-or-logcat
        // receiver registered here.
        return 48;
    }


    /**
     * Rebuilds only the remote-reporting receivers from stored settings. After types 1–3 and 5–8
     * are cleared, each one whose location has bit 0x4 gets a reporter. For example, a stored CPU
     * usage location of 5 (0x4|0x1) gets a reporter built with 257, while its 0x1 file-or-logcat
     * output is not re-registered here.
     */
    public void initPickerReceiver() {

        // delete the current receiver on the TraceManager
        deleteCurrentReceiver();
        Configuration configuration = new Configuration(mContext);
        int cpuUsageLocation = configuration.getCpuUsageLocation();
        if ((cpuUsageLocation & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(1, new SysPerformanceParamReporter(257, hashCode()));
        }

        int cpuTempLocation = configuration.getCpuTemperatureLocation();
        if ((cpuTempLocation & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(2, new SysPerformanceParamReporter(258, hashCode()));
        }

        int memoryUsageLocation = configuration.getMemoryUsageLocation();
        if ((memoryUsageLocation & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(3, new SysPerformanceParamReporter(259, hashCode()));
        }

        int logILocation = configuration.getRunningLogILocation();
        if ((logILocation & 0x4) == 0x4) {
            // All four log levels share 513, matching addLogReceiver.
            TraceManager.getInstance().addPickerReceiver(5, new LogPickerReporter(513, hashCode()));
        }

        int logWLocation = configuration.getRunningLogWLocation();
        if ((logWLocation & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(6, new LogPickerReporter(513, hashCode()));
        }

        int logELocation = configuration.getRunningLogELocation();
        if ((logELocation & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(7, new LogPickerReporter(513, hashCode()));
        }

        int logDLocation = configuration.getRunningLogDLocation();
        if ((logDLocation & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(8, new LogPickerReporter(513, hashCode()));
        }
    }

    /**
     * Type 4 is never cleared or used in this class. This list must match the ids used by the add
     * methods, or receivers from an older configuration remain registered alongside new ones.
     */
    private void deleteCurrentReceiver() {
        TraceManager.getInstance().deleteAllPickerReceiver(1);
        TraceManager.getInstance().deleteAllPickerReceiver(2);
        TraceManager.getInstance().deleteAllPickerReceiver(3);
        TraceManager.getInstance().deleteAllPickerReceiver(5);
        TraceManager.getInstance().deleteAllPickerReceiver(6);
        TraceManager.getInstance().deleteAllPickerReceiver(7);
        TraceManager.getInstance().deleteAllPickerReceiver(8);
    }

    /**
     * Registers receivers for one performance type according to its location bits. A location of 7
     * yields one remote reporter and one file-or-logcat receiver, since 0x1 and 0x2 together still
     * add only one.
     */
    private void addPerformanceReceiver(int type, int location){
        // bit 0x4 reports to the remote side, bits 0x1 and 0x2 write to file or logcat
        if ((location & 0x4) == 0x4) {
            // Types 1, 2 and 3 map to 257, 258 and 259; any other type keeps the initial 257.
            int action = 257;
            switch (type) {
                case 1:
                    action = 257;
                    break;
                case 2:
                    action = 258;
                    break;
                case 3:
                    action = 259;
                    break;
                default:
                    break;
            }
            TraceManager.getInstance().addPickerReceiver(type, new SysPerformanceParamReporter(action, hashCode()));
        }

        // Either or both of 0x1 and 0x2 lead to a single call that receives only the type and
        // getWhat(), not the location itself.
        if ((location & 0x2) == 0x2 || (location & 0x1) == 0x1) {
            TraceManager.getInstance().addFileOrLogcatPickerReceiver(type, getWhat());
        }
    }

    /**
     * Same bit handling as addPerformanceReceiver, except every log level's remote reporter uses
     * 513 regardless of type.
     */
    private void addLogReceiver(int type, int location){
        if ((location & 0x4) == 0x4) {
            TraceManager.getInstance().addPickerReceiver(type, new LogPickerReporter(513, hashCode()));
        }

        if ((location & 0x2) == 0x2 || (location & 0x1) == 0x1) {
            TraceManager.getInstance().addFileOrLogcatPickerReceiver(type, getWhat());
        }
    }
}
