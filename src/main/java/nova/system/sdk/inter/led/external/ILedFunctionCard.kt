package nova.system.sdk.inter.led.external

/**
 *  功能卡接口类，暂无方法
 *
 */
interface ILedFunctionCard
