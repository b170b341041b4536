/*
 * Module names kept as a mutable list, so entries can be added or removed at runtime.
 */
package nova.priv.terminal.syssetting

val registerModuleList = mutableListOf(
    "SysSettingModule",
    "DaemonServerModule",
    "EmergencyVnnoxModule",
    "LedControlModule",
    "LoginModule",
    "RebootModule",
    "SysAdvanceModule",
    "SysUpgradeModule",
    "VpnModule",
    "SysFileOperateModule",
    "WatchdogModule",
)
