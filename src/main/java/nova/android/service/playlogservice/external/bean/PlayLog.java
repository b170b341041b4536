/*
 * Bundles a batch of MediaPlayInfo records with the log period and two identifiers, for fastjson
 * serialisation. The keys come out in ordinal order: log-start-date, log-end-date, identifier,
 * playerIdentifier, schema.
 */
package nova.android.service.playlogservice.external.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PlayLog {

    /**
     * Both dates are plain strings, so they are written exactly as the caller formatted them. No
     * parsing or range check happens here.
     */
    @JSONField(name = "log-start-date",ordinal = 1)
    private String logStartDate;
    @JSONField(name = "log-end-date",ordinal = 2)
    private String logEndDate;
    @JSONField(ordinal = 3)
    private String identifier;
    @JSONField(ordinal = 4)
    private String playerIdentifier;
    /**
     * The list is serialised as a JSON array under the key schema.
     */
    @JSONField(ordinal = 5)
    private List<MediaPlayInfo> schema;

    public PlayLog() {
    }

    /**
     * Stores the given list reference rather than a copy. Later changes to the caller's list
     * therefore appear in this log.
     */
    public PlayLog(String logStartDate, String logEndDate, String identifier, String playerIdentifier, List<MediaPlayInfo> schema) {
        this.logStartDate = logStartDate;
        this.logEndDate = logEndDate;
        this.identifier = identifier;
        this.playerIdentifier = playerIdentifier;
        this.schema = schema;
    }

    public String getLogStartDate() {
        return logStartDate;
    }

    public void setLogStartDate(String logStartDate) {
        this.logStartDate = logStartDate;
    }

    public String getLogEndDate() {
        return logEndDate;
    }

    public void setLogEndDate(String logEndDate) {
        this.logEndDate = logEndDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPlayerIdentifier() {
        return playerIdentifier;
    }

    public void setPlayerIdentifier(String playerIdentifier) {
        this.playerIdentifier = playerIdentifier;
    }

    public List<MediaPlayInfo> getSchema() {
        return schema;
    }

    public void setSchema(List<MediaPlayInfo> schema) {
        this.schema = schema;
    }
}
