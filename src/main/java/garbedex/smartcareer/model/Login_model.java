/*
 * Login credentials. Preferances.setUserData stores them as Gson JSON, so these field names are
 * the stored keys.
 */
package garbedex.smartcareer.model;

public class Login_model {

    private String UserName;
    private String Password;

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }
}
