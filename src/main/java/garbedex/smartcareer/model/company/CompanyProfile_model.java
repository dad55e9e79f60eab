/*
 * Holds a company profile made of eleven text fields: name, logo, description, industry, country,
 * type, size, vision, mission, values and address. Every field is a String, so even size and
 * country arrive as text rather than ids. Each field reads null until set.
 */
package garbedex.smartcareer.model.company;

public class CompanyProfile_model {

    private String CompanyName;
    /**
     * The logo string's form is not fixed here; the class only stores and returns it.
     */
    private String Logo;
    private String Description;
    private String Industry;
    private String Country;
    private String CompanyType;
    /**
     * Stored as text, so any numeric comparison of sizes needs parsing by the caller.
     */
    private String CompanySize;
    private String Vision;
    private String Mission;
    /**
     * The field is named Values, and getValues returns this single String, not a collection.
     */
    private String Values;
    private String Address;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String Industry) {
        this.Industry = Industry;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }

    public String getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(String CompanyType) {
        this.CompanyType = CompanyType;
    }

    public String getCompanySize() {
        return CompanySize;
    }

    public void setCompanySize(String CompanySize) {
        this.CompanySize = CompanySize;
    }

    public String getVision() {
        return Vision;
    }

    public void setVision(String Vision) {
        this.Vision = Vision;
    }

    public String getMission() {
        return Mission;
    }

    public void setMission(String Mission) {
        this.Mission = Mission;
    }

    public String getValues() {
        return Values;
    }

    public void setValues(String Values) {
        this.Values = Values;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }
}
