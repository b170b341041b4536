/*
 * Groups static settings; Path.BASEURL is a non-final base URL string, so it can be reassigned.
 */
package novj.platform.vxkit.cloud.care.bean;

public class CareContract {

    public static class Path {
        public static String BASEURL = "http://cloud-service.example/";
    }
}
