/*
 * Holds the fields of one job post as a mutable bean: an access token, the post's id, text, dates,
 * location and classification ids, reference code, experience, education and a questions value.
 * Each private field has a plain getter and setter with no validation or conversion, so whatever a
 * caller stores is returned unchanged.
 */
package garbedex.smartcareer.model.company;

public class SavePost_model {
    /**
     * Gson, which this program uses elsewhere, takes JSON keys from field names by default, so
     * renaming any of these capitalized fields would change its key if this class is serialized
     * that way.
     */
    private String AccessToken;
    /**
     * The int ids default to 0 when never set; nothing here tells 0 apart from an unset id.
     */
    private int PostID;
    private String Title;
    private String Description;
    /**
     * Dates are stored as plain strings with no parsing, so their format is whatever the caller
     * supplies.
     */
    private String StartDate;
    private String EndDate;
    private int CountryID;
    private int CityID;
    private int JobIndustryID;
    private int JobRoleID;
    private String RefCode;
    /**
     * Experience is a string, not a number, so ranges or free text pass through as given.
     */
    private String ExperienceYears;
    private String Education;
    private int JobTypeID;
    private int CareerLevelID;
    /**
     * Questions are held as one string rather than a list; any encoding of several questions into
     * it is left to the caller.
     */
    private String lstQuestions;

    public String getLstQuestions() {
        return lstQuestions;
    }

    public void setLstQuestions(String lstQuestions) {
        this.lstQuestions = lstQuestions;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public int getPostID() {
        return PostID;
    }

    public void setPostID(int postID) {
        PostID = postID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        CountryID = countryID;
    }

    public int getCityID() {
        return CityID;
    }

    public void setCityID(int cityID) {
        CityID = cityID;
    }

    public int getJobIndustryID() {
        return JobIndustryID;
    }

    public void setJobIndustryID(int jobIndustryID) {
        JobIndustryID = jobIndustryID;
    }

    public int getJobRoleID() {
        return JobRoleID;
    }

    public void setJobRoleID(int jobRoleID) {
        JobRoleID = jobRoleID;
    }

    public String getRefCode() {
        return RefCode;
    }

    public void setRefCode(String refCode) {
        RefCode = refCode;
    }

    public String getExperienceYears() {
        return ExperienceYears;
    }

    public void setExperienceYears(String experienceYears) {
        ExperienceYears = experienceYears;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public int getJobTypeID() {
        return JobTypeID;
    }

    public void setJobTypeID(int jobTypeID) {
        JobTypeID = jobTypeID;
    }

    public int getCareerLevelID() {
        return CareerLevelID;
    }

    public void setCareerLevelID(int careerLevelID) {
        CareerLevelID = careerLevelID;
    }
}
