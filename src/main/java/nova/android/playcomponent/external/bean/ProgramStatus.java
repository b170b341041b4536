package nova.android.playcomponent.external.bean;

import java.util.List;

/**
 * The player's check of a program's files: the program's name, whether all files are intact, and
 * the files (name, path, md5) the check looked at. Reported to the cloud as it is.
 */
public class ProgramStatus {
    private String programName;
    /**
     * The field is isNormal but the accessors are isNormal()/setNormal(). Field-based serializers
     * use the key isNormal; bean-based ones use normal.
     */
    private boolean isNormal;
    private List<FileInfo> fileInfos;

    /**
     * The no-argument constructor lets a JSON reader create the object and then set its fields.
     */
    public ProgramStatus() {
    }

    public ProgramStatus(String programName, boolean isNormal, List<FileInfo> fileInfos) {
        this.programName = programName;
        this.isNormal = isNormal;
        // The list is held as given, not copied, so later changes by the caller show in the
        // report.
        this.fileInfos = fileInfos;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public List<FileInfo> getFileInfos() {
        return fileInfos;
    }

    public void setFileInfos(List<FileInfo> fileInfos) {
        this.fileInfos = fileInfos;
    }

    public static class FileInfo {
        private String fileName;
        private String filePath;
        private String md5;

        public FileInfo() {
        }

        public FileInfo(String fileName, String filePath, String md5) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.md5 = md5;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
