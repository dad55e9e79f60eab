/*
 * Collects the fields of a profile for saving: an access token, a CV file reference, names, mobile
 * and date of birth as text, and five lookups held as int ids. No setter checks its input, so an
 * unset id reads 0 and an unset string reads null.
 */
package garbedex.smartcareer.model;

public class SaveApplicantProfileInfo {

    /**
     * Kept as a String. This class only stores and returns it and does not fix what form the value
     * takes.
     */
    private String CVFile;
    private String AccessToken;
    private String FirstName;
    private String LastName;
    private String Mobile;
    /**
     * Date of birth is free text and no format is enforced, so any parsing happens in the code
     * that reads it.
     */
    private String DOB;
    private int GenderID;
    /**
     * Spelled Martial in the field, the getter and the setter alike. Keep all three matching if
     * any one is renamed.
     */
    private int MartialStatusID;
    /**
     * These ids are plain ints with no range check. Zero is also the value an untouched field
     * holds, so a 0 here may mean "not chosen".
     */
    private int NationalityID;
    private int CountryID;
    private int CityID;

    public String getCVFile() {
        return CVFile;
    }

    public void setCVFile(String CVFile) {
        this.CVFile = CVFile;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public int getGenderID() {
        return GenderID;
    }

    public void setGenderID(int GenderID) {
        this.GenderID = GenderID;
    }

    public int getMartialStatusID() {
        return MartialStatusID;
    }

    public void setMartialStatusID(int MartialStatusID) {
        this.MartialStatusID = MartialStatusID;
    }

    public int getNationalityID() {
        return NationalityID;
    }

    public void setNationalityID(int NationalityID) {
        this.NationalityID = NationalityID;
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
}
