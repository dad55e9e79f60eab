/*
 * Write-only work-experience entry with access token, company name, country id, job title and year
 * range, all strings and set through setters only.
 */
package garbedex.smartcareer.model;

public class CompleteSignUp_workExperience_model {

    private String AccessToken;
    private String CompanyName;
    /**
     * A String here, unlike the int CountryID of the education entry, so callers pass text rather
     * than a number.
     */
    private String CountryID;
    private String JobTitle;
    private String FromYear;
    private String ToYear;

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public void setCountryID(String CountryID) {
        this.CountryID = CountryID;
    }

    public void setJobTitle(String JobTitle) {
        this.JobTitle = JobTitle;
    }

    public void setFromYear(String FromYear) {
        this.FromYear = FromYear;
    }

    public void setToYear(String ToYear) {
        this.ToYear = ToYear;
    }
}
