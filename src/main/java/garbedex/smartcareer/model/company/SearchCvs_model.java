/*
 * Describes one CV row in search results: user id, first and last name, file id, image reference,
 * job title and two flags, each with a plain getter and setter.
 */
package garbedex.smartcareer.model.company;

public class SearchCvs_model {
    private int UserID;
    private String FirstName;
    private String LastName;
    /**
     * File id is held as a string, matching the FileId type in SavedCvs_model.
     */
    private String FileId;
    private String ApplicantImage;
    private String JobTitle;
    /**
     * Both flags default to false until set, so a row built without them is neither recommended
     * nor saved for later.
     */
    private boolean Recommend;
    private boolean SaveForLater;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFileId() {
        return FileId;
    }

    public void setFileId(String fileId) {
        FileId = fileId;
    }

    public boolean isRecommend() {
        return Recommend;
    }

    public void setRecommend(boolean recommend) {
        Recommend = recommend;
    }

    public boolean isSaveForLater() {
        return SaveForLater;
    }

    public void setSaveForLater(boolean saveForLater) {
        SaveForLater = saveForLater;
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
