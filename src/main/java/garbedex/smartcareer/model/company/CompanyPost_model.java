/*
 * Summarises one job post for a listing: an int id, a reference code, a title, a validity and a
 * status as text, and three counters.
 */
package garbedex.smartcareer.model.company;

public class CompanyPost_model {

    private int Id;
    private String RefCode;
    private String Title;
    /**
     * Validity is text, not a date, so no expiry logic lives in this class.
     */
    private String Validity;
    /**
     * The three counts are independent ints set from outside. Nothing here keeps TotalAccepted at
     * or below TotalApplicants, and each count reads 0 until set.
     */
    private int TotalApplicants;
    private int TotalAccepted;
    private int TotalViews;
    /**
     * Status is free text here, whereas CompayPostDetails_model carries both a status text and a
     * numeric JobStatusID.
     */
    private String JobStatus;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getRefCode() {
        return RefCode;
    }

    public void setRefCode(String RefCode) {
        this.RefCode = RefCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String Validity) {
        this.Validity = Validity;
    }

    public int getTotalApplicants() {
        return TotalApplicants;
    }

    public void setTotalApplicants(int TotalApplicants) {
        this.TotalApplicants = TotalApplicants;
    }

    public int getTotalAccepted() {
        return TotalAccepted;
    }

    public void setTotalAccepted(int TotalAccepted) {
        this.TotalAccepted = TotalAccepted;
    }

    public int getTotalViews() {
        return TotalViews;
    }

    public void setTotalViews(int TotalViews) {
        this.TotalViews = TotalViews;
    }

    public String getJobStatus() {
        return JobStatus;
    }

    public void setJobStatus(String JobStatus) {
        this.JobStatus = JobStatus;
    }

}
