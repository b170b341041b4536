/*
 * Holds one shared IProtocolAdapter that callers set and read back. The nested holder class
 * creates the single ApiConfig when instance() is first called, and getProtocolAdapter returns
 * null until an adapter is set.
 */
package novj.platform.vxkit.monitor.beta;

import novj.platform.vxkit.monitor.beta.adpater.IProtocolAdapter;

public class ApiConfig {
    private IProtocolAdapter adapter;
    
    private ApiConfig() {
        
    }
    
    public ApiConfig setProtocolAdapter(IProtocolAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
    
    public IProtocolAdapter getProtocolAdapter() {
        return adapter;
    }
    
    private static class ApiConfigHolder {
        private static ApiConfig apiConfig = new ApiConfig();
    }
    
    public static ApiConfig instance() {
        return ApiConfigHolder.apiConfig;
    }
}
