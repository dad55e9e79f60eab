/*
 * Mutable pair of competency id and competency level id; both ints are 0 until set.
 */
package garbedex.smartcareer.model;

public class EditCompetencieSaveModel {

    private int CompetencyID;
    private int CompetencyLevelID;

    public int getCompetencyID() {
        return CompetencyID;
    }

    public void setCompetencyID(int CompetencyID) {
        this.CompetencyID = CompetencyID;
    }

    public int getCompetencyLevelID() {
        return CompetencyLevelID;
    }

    public void setCompetencyLevelID(int CompetencyLevelID) {
        this.CompetencyLevelID = CompetencyLevelID;
    }
}
