package garbedex.smartcareer.model;

/**
 * Mutable pair of language id and language level id, each an int that is 0 until set.
 */
public class EditLanguageSaveModel {

    private int LanguageID;
    private int LanguageLevelID;

    public int getLanguageID() {
        return LanguageID;
    }

    public void setLanguageID(int LanguageID) {
        this.LanguageID = LanguageID;
    }

    public int getLanguageLevelID() {
        return LanguageLevelID;
    }

    public void setLanguageLevelID(int LanguageLevelID) {
        this.LanguageLevelID = LanguageLevelID;
    }
}
