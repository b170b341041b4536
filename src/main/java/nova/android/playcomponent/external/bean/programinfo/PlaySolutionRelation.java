package nova.android.playcomponent.external.bean.programinfo;

import java.util.List;

/**
 * The play relation file of a plan: which play program (task) plays which schedule constraints and playlists.
 */
public class PlaySolutionRelation {
    /**
     * Null until set. The list is held as given, not copied.
     */
    private List<Relation> relations;

    public List<Relation> getRelations() {
        return relations;
    }

    public void setRelations(List<Relation> relations) {
        this.relations = relations;
    }
}
