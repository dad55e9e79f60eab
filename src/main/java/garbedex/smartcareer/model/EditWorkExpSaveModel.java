/*
 * Mutable holder for one work-experience entry being edited and saved. Each setter stores its
 * value as given, with no checks. Unset int fields read as 0 and unset String fields as null.
 */
package garbedex.smartcareer.model;

public class EditWorkExpSaveModel {

    private int WorkExperience_CountryID;
    private int WorkExperience_JobTypeID;
    private int WorkExperience_JobRoleID;
    private int WorkExperience_CareerLevelID;
    private String WorkExperience_Company;
    private int WorkExperience_FromYear;
    /**
     * The only boxed field, so it alone can be null. Until setWorkExperience_ToYear is called, the
     * getter returns null rather than 0.
     */
    private Integer WorkExperience_ToYear;
    private String WorkExperience_Title;

    public int getWorkExperience_CountryID() {
        return WorkExperience_CountryID;
    }

    public void setWorkExperience_CountryID(int WorkExperience_CountryID) {
        this.WorkExperience_CountryID = WorkExperience_CountryID;
    }

    public int getWorkExperience_JobTypeID() {
        return WorkExperience_JobTypeID;
    }

    public void setWorkExperience_JobTypeID(int WorkExperience_JobTypeID) {
        this.WorkExperience_JobTypeID = WorkExperience_JobTypeID;
    }

    public int getWorkExperience_JobRoleID() {
        return WorkExperience_JobRoleID;
    }

    public void setWorkExperience_JobRoleID(int WorkExperience_JobRoleID) {
        this.WorkExperience_JobRoleID = WorkExperience_JobRoleID;
    }

    public int getWorkExperience_CareerLevelID() {
        return WorkExperience_CareerLevelID;
    }

    public void setWorkExperience_CareerLevelID(int WorkExperience_CareerLevelID) {
        this.WorkExperience_CareerLevelID = WorkExperience_CareerLevelID;
    }

    public String getWorkExperience_Company() {
        return WorkExperience_Company;
    }

    public void setWorkExperience_Company(String WorkExperience_Company) {
        this.WorkExperience_Company = WorkExperience_Company;
    }

    /**
     * FromYear is a plain int, so it can never be null. An entry whose start year was never set
     * reads as 0.
     */
    public int getWorkExperience_FromYear() {
        return WorkExperience_FromYear;
    }

    public void setWorkExperience_FromYear(int WorkExperience_FromYear) {
        this.WorkExperience_FromYear = WorkExperience_FromYear;
    }

    public Integer getWorkExperience_ToYear() {
        return WorkExperience_ToYear;
    }

    /**
     * Passing null clears the end year. Any caller that unboxes the getter's result into an int
     * would then throw a NullPointerException.
     */
    public void setWorkExperience_ToYear(Integer WorkExperience_ToYear) {
        this.WorkExperience_ToYear = WorkExperience_ToYear;
    }

    public String getWorkExperience_Title() {
        return WorkExperience_Title;
    }

    public void setWorkExperience_Title(String WorkExperience_Title) {
        this.WorkExperience_Title = WorkExperience_Title;
    }
}
