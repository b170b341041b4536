/*
 * Declares the creation and destruction hooks every module subclass must implement.
 */
package nova.android.moduleapi

/**
 * 所有组件必须继承于该类
 */
abstract class BaseModule {
    abstract fun onCreate()
    abstract fun onDestroy()
}
