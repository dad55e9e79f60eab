/*
 * Carries one saved CV entry: the applicant's user id, file id, name, note, recommend flag, image
 * reference and job title, each behind a plain getter and setter.
 */
package garbedex.smartcareer.model.company;

public class SavedCvs_model {
    /**
     * Unset fields keep Java defaults: UserID 0, Recommend false and the strings null.
     */
    private int UserID;
    private String FileId;
    /**
     * A single Name field, unlike SearchCvs_model, which splits first and last name.
     */
    private String Name;
    private String Note;
    private boolean Recommend;
    private String ApplicantImage;
    private String JobTitle;
    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public boolean isRecommend() {
        return Recommend;
    }

    public void setRecommend(boolean recommend) {
        Recommend = recommend;
    }

    public String getApplicantImage() {
        return ApplicantImage;
    }

    public void setApplicantImage(String applicantImage) {
        ApplicantImage = applicantImage;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }
}
