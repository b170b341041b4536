package nova.android.playcomponent.external.bean.programinfo;

/**
 * An audio entry of an audio group: the media it plays and that media's md5.
 */
public class AudioContent {
    /**
     * Both fields stay null until set. There are no defaults.
     */
    private String dataSource;
    private String audioMd5;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getAudioMd5() {
        return audioMd5;
    }

    public void setAudioMd5(String audioMd5) {
        this.audioMd5 = audioMd5;
    }
}
