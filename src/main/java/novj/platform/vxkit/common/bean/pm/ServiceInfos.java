/*
 * Lists services, each with an integer state and a name. Both classes build a readable string in
 * toString. The outer toString relies on the list's own toString, which in turn calls
 * ServiceInfo.toString for each entry.
 */
package novj.platform.vxkit.common.bean.pm;

import java.util.List;

public class ServiceInfos {

    private List<ServiceInfo> serviceInfos;

    public ServiceInfos() {
    }

    public ServiceInfos(List<ServiceInfo> serviceInfos) {
        this.serviceInfos = serviceInfos;
    }

    @Override
    public String toString() {
        return "ServiceInfos{" +
                "serviceInfos=" + serviceInfos +
                '}';
    }

    /**
     * Static nested class, so it is created without a ServiceInfos instance. The no-argument
     * constructor leaves state at 0 and the name null.
     */
    public static class ServiceInfo {
        private int state;
        private String serviceName;

        public ServiceInfo() {
        }

        public ServiceInfo(int state, String serviceName) {
            this.state = state;
            this.serviceName = serviceName;
        }

        @Override
        public String toString() {
            return "ServiceInfo{" +
                    "state=" + state +
                    ", serviceName='" + serviceName + '\'' +
                    '}';
        }
    }
}
