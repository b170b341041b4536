/*
 * Collects everything a single plan list refers to: its id, name and Source, then separate lists
 * of file entries by kind (display solutions, play solutions, playlists, schedule constraints,
 * media lists, play relations), plus resources, a thumbnail and extra files. Each kind of entry
 * has its own list and its own element type. No field has an initial value, so every list and
 * object starts null until a setter fills it, and callers must check for null before iterating.
 */
package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

public class Planlist {

    private int id;
    private String name;
    private Source source;
    /**
     * The display-solution, play-solution, playlist, schedule-constraint and media-list subtypes
     * add no fields to PlanItemFile, so it is the list an entry sits in, together with its class,
     * that marks what kind of file it is.
     */
    private List<PlanItemDisplaySolution> displaySolutions;
    private List<PlanItemPlaySolution> playSolutions;
    private List<PlanItemPlaylist> playlists;
    private List<PlanItemScheduleConstraint> scheduleConstraints;
    private List<PlanItemMedialist> medialists;
    private List<PlanItemRes> resources;

    /**
     * Held apart from playSolutions even though both element types share the same three
     * PlanItemFile fields.
     */
    private List<PlanItemPlaySolutionRelation> playRelations;
    private Thumbnail thumbnail;
    /**
     * Declared with the base type PlanItemFile, so it can hold any of the typed subclasses above
     * as well as plain file entries.
     */
    private List<PlanItemFile> extraInfos;


    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PlanItemDisplaySolution> getDisplaySolutions() {
        return displaySolutions;
    }

    /**
     * Stores the caller's list reference as is; later changes the caller makes to that list are
     * visible through getDisplaySolutions, and the same holds for every list setter here.
     */
    public void setDisplaySolutions(List<PlanItemDisplaySolution> displaySolutions) {
        this.displaySolutions = displaySolutions;
    }

    public List<PlanItemPlaySolution> getPlaySolutions() {
        return playSolutions;
    }

    public void setPlaySolutions(List<PlanItemPlaySolution> playSolutions) {
        this.playSolutions = playSolutions;
    }

    public List<PlanItemPlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<PlanItemPlaylist> playlists) {
        this.playlists = playlists;
    }

    public List<PlanItemScheduleConstraint> getScheduleConstraints() {
        return scheduleConstraints;
    }

    public void setScheduleConstraints(List<PlanItemScheduleConstraint> scheduleConstraints) {
        this.scheduleConstraints = scheduleConstraints;
    }

    public List<PlanItemMedialist> getMedialists() {
        return medialists;
    }

    public void setMedialists(List<PlanItemMedialist> medialists) {
        this.medialists = medialists;
    }

    public List<PlanItemRes> getResources() {
        return resources;
    }

    public void setResources(List<PlanItemRes> resources) {
        this.resources = resources;
    }

    public List<PlanItemPlaySolutionRelation> getPlayRelations() {
        return playRelations;
    }

    public void setPlayRelations(List<PlanItemPlaySolutionRelation> playRelations) {
        this.playRelations = playRelations;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<PlanItemFile> getExtraInfos() {
        return extraInfos;
    }

    public void setExtraInfos(List<PlanItemFile> extraInfos) {
        this.extraInfos = extraInfos;
    }
}
