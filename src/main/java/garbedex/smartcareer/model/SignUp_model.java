/*
 * Holds the values a sign-up form gathers: country and city as int ids, and names, mobile, email
 * and password as text. Values are stored exactly as given, with no trimming or checks.
 */
package garbedex.smartcareer.model;

public class SignUp_model {

    /**
     * Named without an ID suffix but still ints. Both read 0 until set, so 0 also stands for "not
     * chosen".
     */
    private int Country;
    private int City;
    private String FirstName;
    private String LastName;
    private String Mobile;
    /**
     * The email address is not checked for shape here. Any format check must happen before the
     * setter is called or after the getter returns.
     */
    private String Email;
    private String Password;

    public int getCountry() {
        return Country;
    }

    public void setCountry(int Country) {
        this.Country = Country;
    }

    public int getCity() {
        return City;
    }

    public void setCity(int City) {
        this.City = City;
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

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
