/*
 * Collects the context, service connection, binder client and module config used for setup.
 * Setters chain by returning the builder, and every property is publicly readable but writable
 * only through these methods. Context and service connection start null, while the client and
 * config start as fresh instances.
 */
package nova.system.sdk.inter.core

import android.content.Context
import android.content.ServiceConnection
import nova.system.sdk.inter.core.connection.NovaSystemBinderClient
import nova.system.sdk.inter.core.module.bean.ModuleConfig

class ParamBuilder {
  var context: Context? = null
    private set

  var serviceConnection: ServiceConnection? = null
    private set

  var connection: NovaSystemBinderClient = NovaSystemBinderClient()
    private set;
  var moduleConfigs: ModuleConfig = ModuleConfig()
    private set

  fun setContext(context: Context): ParamBuilder {
    this.context = context
    return this
  }

  fun setServiceConnection(serviceConn: ServiceConnection): ParamBuilder {
    this.serviceConnection = serviceConn
    return this
  }

  /**
   * Returns Unit, so it ends a chain. A non-empty config takes priority over path, and with
   * neither a fresh ModuleConfig is stored.
   */
  fun setModuleConfigs(moduleConfigs: ModuleConfig? = null, path: String? = null) {
    this.moduleConfigs = when {
      moduleConfigs?.config?.isNotEmpty() == true -> moduleConfigs
      path?.isNotEmpty() == true -> parseModuleConfigFromFile(path)
      else -> ModuleConfig()
    }
  }

  private fun parseModuleConfigFromFile(path: String): ModuleConfig {
    return ModuleConfig()
  }
}
