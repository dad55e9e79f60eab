/*
 * Describes one job post in detail, together with a list of status entries. The nested
 * PostInfoBean is a separate class from PostInfo_model.PostInfoBean despite sharing the simple
 * name, so code that uses both must qualify one of them. This version adds an account id, an end
 * date, a file id, an image string, status text and id, and applicant and view counts. Both
 * top-level getters return the stored references, so changes made through a returned object or
 * list change this model too.
 */
package garbedex.smartcareer.model.company;

import java.util.List;

import garbedex.smartcareer.model.LookUp_model;

public class CompayPostDetails_model {

    /**
     * Top-level field names here start in lowercase while the nested beans use capitals. Each
     * getter and setter follows its own field's spelling.
     */
    private PostInfoBean postInfo;
    /**
     * Elements are LookUp_model objects. The nested LstStatusesBean below is a separate class and
     * is not the element type of this list. The list is null until set.
     */
    private List<LookUp_model> lstStatuses;


    public PostInfoBean getPostInfo() {
        return postInfo;
    }

    public void setPostInfo(PostInfoBean postInfo) {
        this.postInfo = postInfo;
    }

    /**
     * Returns the same list object that was stored, not a copy. Adding to it or clearing it
     * changes this model.
     */
    public List<LookUp_model> getLstStatuses() {
        return lstStatuses;
    }

    public void setLstStatuses(List<LookUp_model> lstStatuses) {
        this.lstStatuses = lstStatuses;
    }

    /**
     * A numeric Value with a display Text. Value reads 0 and Text reads null until set.
     */
    public static class LstStatusesBean {
        private int Value;
        private String Text;

        public int getValue() {
            return Value;
        }

        public void setValue(int Value) {
            this.Value = Value;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }
    }

    /**
     * Has twenty-three fields, each with its own getter and setter. The accessor pairs are
     * declared in a different order from the fields, so look them up by name rather than by
     * position.
     */
    public static class PostInfoBean {
        private int AccountID;
        private String Title;
        private String Description;
        /**
         * EndDate and ExpiresOn are separate strings, and neither is derived from the other, so
         * each must be set on its own.
         */
        private String EndDate;
        private String Education;
        private String ExperienceYears;
        private String Country;
        private String City;
        private String PostedOn;
        private String JobRole;
        /**
         * FileId and Image_base64 are independent: setting one leaves the other as it was.
         */
        private String FileId;
        /**
         * Holds whatever text is set, with no decoding or check here. A large image makes this one
         * string large too.
         */
        private String Image_base64;
        private String Industry;
        private String RefCode;
        private String ExpiresOn;
        /**
         * JobStatus text and JobStatusID are stored apart, and setting one does not update the
         * other. A caller that changes the status has to set both to keep them in step.
         */
        private String JobStatus;
        private int JobStatusID;
        private String CareerLevel;
        private String JobType;
        private String CompanyName;
        private int TotalApplicants;
        /**
         * Typed as Object with a lowercase name, so it carries no fixed structure. Readers must
         * check its runtime type before use.
         */
        private Object appliedConstraints;
        /**
         * Reads 0 until set; nothing in this class increments it.
         */
        private int TotalViews;

        public int getAccountID() {
            return AccountID;
        }

        public void setAccountID(int AccountID) {
            this.AccountID = AccountID;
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

        public String getEducation() {
            return Education;
        }

        public void setEducation(String Education) {
            this.Education = Education;
        }

        public String getExperienceYears() {
            return ExperienceYears;
        }

        public void setExperienceYears(String ExperienceYears) {
            this.ExperienceYears = ExperienceYears;
        }

        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String EndDate) {
            this.EndDate = EndDate;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getPostedOn() {
            return PostedOn;
        }

        public void setPostedOn(String PostedOn) {
            this.PostedOn = PostedOn;
        }

        public String getJobRole() {
            return JobRole;
        }

        public void setJobRole(String JobRole) {
            this.JobRole = JobRole;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }

        public String getImage_base64() {
            return Image_base64;
        }

        public void setImage_base64(String Image_base64) {
            this.Image_base64 = Image_base64;
        }

        public String getIndustry() {
            return Industry;
        }

        public void setIndustry(String Industry) {
            this.Industry = Industry;
        }

        public String getRefCode() {
            return RefCode;
        }

        public void setRefCode(String RefCode) {
            this.RefCode = RefCode;
        }

        public String getExpiresOn() {
            return ExpiresOn;
        }

        public void setExpiresOn(String ExpiresOn) {
            this.ExpiresOn = ExpiresOn;
        }

        public String getJobStatus() {
            return JobStatus;
        }

        public void setJobStatus(String JobStatus) {
            this.JobStatus = JobStatus;
        }

        public int getJobStatusID() {
            return JobStatusID;
        }

        public void setJobStatusID(int JobStatusID) {
            this.JobStatusID = JobStatusID;
        }

        public String getCareerLevel() {
            return CareerLevel;
        }

        public void setCareerLevel(String CareerLevel) {
            this.CareerLevel = CareerLevel;
        }

        public String getJobType() {
            return JobType;
        }

        public void setJobType(String JobType) {
            this.JobType = JobType;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public int getTotalApplicants() {
            return TotalApplicants;
        }

        public void setTotalApplicants(int TotalApplicants) {
            this.TotalApplicants = TotalApplicants;
        }

        public int getTotalViews() {
            return TotalViews;
        }

        public void setTotalViews(int TotalViews) {
            this.TotalViews = TotalViews;
        }

        public Object getAppliedConstraints() {
            return appliedConstraints;
        }

        public void setAppliedConstraints(Object appliedConstraints) {
            this.appliedConstraints = appliedConstraints;
        }
    }
}
