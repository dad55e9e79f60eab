/*
 * Read-only view of one job post. It has getters and no setters, and nothing in the class assigns
 * its fields.
 */
package garbedex.smartcareer.model;

public class Job_model {

    private int Id;
    private String JobTitle;
    private String CompanyName;
    private String PostedOn;
    private String CompanyLogo;
    private boolean IsAppliedToJobPost;

    public int getId() {
        return Id;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getPostedOn() {
        return PostedOn;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    /**
     * A primitive boolean, so it reads as false unless the field was filled.
     */
    public boolean isIsAppliedToJobPost() {
        return IsAppliedToJobPost;
    }
}
