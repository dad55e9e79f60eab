/*
 * Pairs an access token with a list payload held as one String. Nothing here splits or checks the
 * payload, so its format is fixed by whoever fills it.
 */
package garbedex.smartcareer.model;

public class SaveApplicantCompetencies_model {

    private String AccessToken;
    private String lstData;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getLstData() {
        return lstData;
    }

    public void setLstData(String lstData) {
        this.lstData = lstData;
    }


}
