package nova.android.playlistservice.internal.bean;

import java.util.List;

/**
 * The command file a U-disk carries in its nova directory (Base64 of this JSON): the users whose
 * login allows its programs, and its programs.
 */
public class CommandBean {
    /**
     * Either list stays null, not empty, when the command JSON leaves it out.
     */
    private List<AuthenticUserInfosBean> authenticUserInfos;
    private List<ProgramInfosBean> programInfos;

    public List<AuthenticUserInfosBean> getAuthenticUserInfos() {
        return authenticUserInfos;
    }

    public void setAuthenticUserInfos(List<AuthenticUserInfosBean> authenticUserInfos) {
        this.authenticUserInfos = authenticUserInfos;
    }

    public List<ProgramInfosBean> getProgramInfos() {
        return programInfos;
    }

    public void setProgramInfos(List<ProgramInfosBean> programInfos) {
        this.programInfos = programInfos;
    }

    /**
     * A user allowed to start the U-disk's programs.
     */
    public static class AuthenticUserInfosBean {
        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    /**
     * A program on the U-disk: its name and identifier, its directory under nova/program (url), its thumbnail, its size in bytes, whether it is copied to the device (isImport), played (isPlay), and whether the copy overwrites a program of the same name (override).
     */
    public static class ProgramInfosBean {
        private String name;
        private String identifier;
        private String url;
        private String thumbnailName;
        /**
         * Size in bytes; a long, so programs over 2 GB fit.
         */
        private long size;
        /**
         * These field names must stay as the JSON keys. A flag the JSON leaves out reads as false.
         */
        private boolean isImport;
        private boolean isPlay;
        /**
         * When this is false, the copy does not overwrite a program of the same name.
         */
        private boolean override;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnailName() {
            return thumbnailName;
        }

        public void setThumbnailName(String thumbnailName) {
            this.thumbnailName = thumbnailName;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public boolean isIsImport() {
            return isImport;
        }

        public void setIsImport(boolean isImport) {
            this.isImport = isImport;
        }

        public boolean isIsPlay() {
            return isPlay;
        }

        public void setIsPlay(boolean isPlay) {
            this.isPlay = isPlay;
        }

        public boolean isOverride() {
            return override;
        }

        public void setOverride(boolean override) {
            this.override = override;
        }
    }
}
