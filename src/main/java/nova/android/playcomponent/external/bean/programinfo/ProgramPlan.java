/*
 * Pairs one plan file description with the Source it came from, adding both to whatever
 * OrderIdBean already carries. The nested Plan holds the file's id, name, md5, url, program name
 * and a flag for whether md5 checking is supported. Both outer fields start null under the empty
 * constructor and are filled either together by the two-argument constructor or one at a time
 * through the setters.
 */
package nova.android.playcomponent.external.bean.programinfo;

import nova.android.commonlibrary.bean.OrderIdBean;

public class ProgramPlan extends OrderIdBean {

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Declared after the accessors that use them; field order in a Java class has no effect on
     * those methods.
     */
    private Plan plan;
    private Source source;

    public ProgramPlan() {
    }

    public ProgramPlan(Plan plan, Source source) {
        this.plan = plan;
        this.source = source;
    }

    /**
     * Static nested, so a Plan can be created and used without any enclosing ProgramPlan instance.
     */
    public static class Plan {

        private int id;
        private String fileName;
        private String md5;
        private String url;
        private String programName;
        /**
         * Starts false, and id starts at zero, when the empty constructor is used.
         */
        private boolean isSupportMd5Checkout;


        public String getFileName() {
            return fileName;
        }

        public String getMd5() {
            return md5;
        }

        public String getUrl() {
            return url;
        }


        public String getProgramName() {
            return programName;
        }


        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }


        /**
         * By JavaBeans naming, this getter and setSupportMd5Checkout describe a boolean property
         * named supportMd5Checkout, not isSupportMd5Checkout.
         */
        public boolean isSupportMd5Checkout() {
            return isSupportMd5Checkout;
        }

        public void setSupportMd5Checkout(boolean supportMd5Checkout) {
            isSupportMd5Checkout = supportMd5Checkout;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Plan() {
        }

        /**
         * Takes every field except id, which stays zero until setId is called.
         */
        public Plan(String fileName, String md5, String url, String programName, boolean isSupportMd5Checkout) {
            this.fileName = fileName;
            this.md5 = md5;
            this.url = url;
            this.programName = programName;
            this.isSupportMd5Checkout = isSupportMd5Checkout;
        }
    }


}
