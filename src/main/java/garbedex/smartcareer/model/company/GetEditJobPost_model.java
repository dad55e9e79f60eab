/*
 * Holds the editable state of one job post: its id, text fields, start and end dates as text,
 * several lookup ids, a status id, the applicant count and the list of its questions. Lookups are
 * kept as int ids here, while CompayPostDetails_model carries country, city, industry and role as
 * text. Nothing is validated: ids read 0 and strings read null until set.
 */
package garbedex.smartcareer.model.company;

import java.util.List;

public class GetEditJobPost_model {

    /**
     * Zero is also the default, so a model whose PostID was never set looks like a post with id 0.
     */
    private int PostID;
    private String Title;
    private String Description;
    /**
     * Dates stay as text, and nothing checks that StartDate comes before EndDate.
     */
    private String StartDate;
    private String EndDate;
    private int CountryID;
    private int CityID;
    private int JobIndustryID;
    private int JobRoleID;
    private String RefCode;
    /**
     * Years of experience is text, so it is not limited to a number, and the reader must parse it
     * before doing any arithmetic.
     */
    private String ExperienceYears;
    private String Education;
    private int JobTypeID;
    private int CareerLevelID;
    private int JobStatusID;
    private int TotalApplicants;
    /**
     * Each element is an EditQuestionSaveModel holding one question string. The list is null until
     * set, and getLstQuestions returns this same list, so adding to it changes what this model
     * holds.
     */
    private List<EditQuestionSaveModel> lstQuestions;

    public int getPostID() {
        return PostID;
    }

    public void setPostID(int PostID) {
        this.PostID = PostID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int CountryID) {
        this.CountryID = CountryID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int CityID) {
        this.CityID = CityID;
    }

    public int getJobIndustryID() {
        return JobIndustryID;
    }

    public void setJobIndustryID(int JobIndustryID) {
        this.JobIndustryID = JobIndustryID;
    }

    public int getJobRoleID() {
        return JobRoleID;
    }

    public void setJobRoleID(int JobRoleID) {
        this.JobRoleID = JobRoleID;
    }

    public String getRefCode() {
        return RefCode;
    }

    public void setRefCode(String RefCode) {
        this.RefCode = RefCode;
    }

    public String getExperienceYears() {
        return ExperienceYears;
    }

    public void setExperienceYears(String ExperienceYears) {
        this.ExperienceYears = ExperienceYears;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String Education) {
        this.Education = Education;
    }

    public int getJobTypeID() {
        return JobTypeID;
    }

    public void setJobTypeID(int JobTypeID) {
        this.JobTypeID = JobTypeID;
    }

    public int getCareerLevelID() {
        return CareerLevelID;
    }

    public void setCareerLevelID(int CareerLevelID) {
        this.CareerLevelID = CareerLevelID;
    }

    public int getJobStatusID() {
        return JobStatusID;
    }

    public void setJobStatusID(int JobStatusID) {
        this.JobStatusID = JobStatusID;
    }

    public int getTotalApplicants() {
        return TotalApplicants;
    }

    public void setTotalApplicants(int TotalApplicants) {
        this.TotalApplicants = TotalApplicants;
    }

    public List<EditQuestionSaveModel> getLstQuestions() {
        return lstQuestions;
    }

    public void setLstQuestions(List<EditQuestionSaveModel> lstQuestions) {
        this.lstQuestions = lstQuestions;
    }

}
