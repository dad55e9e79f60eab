/*
 * Read-only row of an applied job: post id, job title, company name, applied date and company
 * image, with getters only. The date stays an unparsed string.
 */
package garbedex.smartcareer.model;

public class AppliedList_model {

    private int PostID;
    private String JobTitle;
    private String CompanyName;
    private String AppliedDate;
    private String CompanyImage;

    public int getPostID() {
        return PostID;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getAppliedDate() {
        return AppliedDate;
    }

    public String getCompanyImage() {
        return CompanyImage;
    }
}
