/*
 * Carries four public mutable fields, three strings and an int channelId, as a plain value object;
 * constructors that omit channelId leave it at 0, and the no-argument constructor also leaves
 * every string null.
 */
package novj.platform.vxkit.handy.api;

public class WifiApManager {
    public static final class WifiApAccount {
        public String aliasName;
        public String suffix;
        public String password;
        public int channelId;
        
        public WifiApAccount(String aliasName, String suffix, String password) {
            this.aliasName = aliasName;
            this.suffix = suffix;
            this.password = password;
        }
        
        public WifiApAccount(String aliasName, String suffix, String password, int channelId) {
            this.aliasName = aliasName;
            this.suffix = suffix;
            this.password = password;
            this.channelId = channelId;
        }
        
        public WifiApAccount() {
            this(null, null, null);
        }
    }
}
