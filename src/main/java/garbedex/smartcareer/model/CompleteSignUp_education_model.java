/*
 * Write-only education entry with access token, country and degree ids, institute name and major.
 * It has setters only; unset ints stay 0 and unset strings null.
 */
package garbedex.smartcareer.model;

public class CompleteSignUp_education_model {

    private String AccessToken;
    private int CountryID;
    private int DegreeID;
    private String InstituteName;
    private String Major;

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public void setCountryID(int CountryID) {
        this.CountryID = CountryID;
    }

    public void setDegreeID(int DegreeID) {
        this.DegreeID = DegreeID;
    }

    public void setInstituteName(String InstituteName) {
        this.InstituteName = InstituteName;
    }

    public void setMajor(String Major) {
        this.Major = Major;
    }
}
