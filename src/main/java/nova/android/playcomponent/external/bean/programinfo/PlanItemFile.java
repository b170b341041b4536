package nova.android.playcomponent.external.bean.programinfo;

import java.util.Objects;

/**
 * A file the plan list names: where it is downloaded from, its file name beside the plan and its
 * md5. Two entries are equal when all three are.
 */
public class PlanItemFile {
    private String url;
    private String fileName;
    private String md5;

    public PlanItemFile() {
    }

    public PlanItemFile(String url, String fileName, String md5) {
        this.url = url;
        this.fileName = fileName;
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass, not instanceof, so a PlanItemFile never equals a PlanItemRes with the same
        // fields. This keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        PlanItemFile that = (PlanItemFile) o;
        // Objects.equals treats two nulls as equal.
        return Objects.equals(url, that.url) && Objects.equals(fileName, that.fileName) && Objects.equals(md5, that.md5);
    }

    @Override
    public int hashCode() {
        // Built from the same three mutable fields as equals. Changing one after adding to a
        // HashSet or HashMap makes the entry unfindable.
        return Objects.hash(url, fileName, md5);
    }
}
