/*
 * Holds the details of one job post together with a set of application flags and a date. It does
 * so as two nested value objects under one wrapper: PostInfoBean carries the post's descriptive
 * text, and AppliedConstraintsBean carries two flags and a date. Nothing here validates, parses or
 * links the two parts. Each getter returns what its setter last stored, so a wrapper on which no
 * setter was called returns null for both parts.
 */
package garbedex.smartcareer.model;

public class PostInfo_model {
    /**
     * Null until setAppliedConstraints is called, so callers must check it before reading through
     * it.
     */
    private AppliedConstraintsBean AppliedConstraints;
    /**
     * Null until setPostInfo is called. It is independent of AppliedConstraints: one can be set
     * while the other stays null.
     */
    private PostInfoBean PostInfo;

    public PostInfoBean getPostInfo() {
        return PostInfo;
    }

    public void setPostInfo(PostInfoBean postInfo) {
        PostInfo = postInfo;
    }

    public AppliedConstraintsBean getAppliedConstraints() {
        return AppliedConstraints;
    }

    public void setAppliedConstraints(AppliedConstraintsBean appliedConstraints) {
        AppliedConstraints = appliedConstraints;
    }

    /**
     * Both boolean flags read false and the date reads null until set. An explicit false therefore
     * looks the same as a flag that was never filled in.
     */
    public static class AppliedConstraintsBean {
        private boolean HasPersonalVideo;
        private boolean IsAppliedToJobPost;
        /**
         * Typed as Object, so no date type or format is enforced here. Whoever reads it must test
         * or cast the runtime type first.
         */
        private Object AppliedDate;

        public boolean isHasPersonalVideo() {
            return HasPersonalVideo;
        }

        public void setHasPersonalVideo(boolean HasPersonalVideo) {
            this.HasPersonalVideo = HasPersonalVideo;
        }

        /**
         * The getter name follows the bean rule of "is" plus the field name, and the field name
         * already starts with Is, which gives isIsAppliedToJobPost.
         */
        public boolean isIsAppliedToJobPost() {
            return IsAppliedToJobPost;
        }

        public void setIsAppliedToJobPost(boolean IsAppliedToJobPost) {
            this.IsAppliedToJobPost = IsAppliedToJobPost;
        }

        public Object getAppliedDate() {
            return AppliedDate;
        }

        public void setAppliedDate(Object AppliedDate) {
            this.AppliedDate = AppliedDate;
        }
    }

    /**
     * All fifteen fields are plain Strings, including the dates and years of experience, so no
     * parsing or range check happens here. Each reads null until set.
     */
    public static class PostInfoBean {

        private String Title;
        private String Description;
        private String Education;
        private String ExperienceYears;
        /**
         * Dates stay in whatever text form the setter received. Comparing PostedOn with ExpiresOn
         * as strings orders them by characters, not by time.
         */
        private String PostedOn;
        private String ExpiresOn;
        private String RefCode;
        private String Country;
        private String CompanyName;
        private String CompanyLogo;
        private String JobRole;
        private String CareerLevel;
        private String JobType;
        private String City;
        private String Industry;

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

        public String getPostedOn() {
            return PostedOn;
        }

        public void setPostedOn(String PostedOn) {
            this.PostedOn = PostedOn;
        }

        public String getExpiresOn() {
            return ExpiresOn;
        }

        public void setExpiresOn(String ExpiresOn) {
            this.ExpiresOn = ExpiresOn;
        }

        public String getRefCode() {
            return RefCode;
        }

        public void setRefCode(String RefCode) {
            this.RefCode = RefCode;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public String getCompanyLogo() {
            return CompanyLogo;
        }

        public void setCompanyLogo(String CompanyLogo) {
            this.CompanyLogo = CompanyLogo;
        }

        public String getJobRole() {
            return JobRole;
        }

        public void setJobRole(String JobRole) {
            this.JobRole = JobRole;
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

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getIndustry() {
            return Industry;
        }

        public void setIndustry(String Industry) {
            this.Industry = Industry;
        }
    }
}
