/*
 * Carries an access token and five counts: applicants, potentials, accepted, ignored and pending.
 * The counts are set independently, and nothing here checks that the last four add up to
 * TotalApplicants. Code that shows them should not assume they do.
 */
package garbedex.smartcareer.model.company;

public class GetApplicant_model {

    private String AccessToken;
    /**
     * Each count reads 0 until set, so a model read before its data is filled in shows zeros
     * rather than failing.
     */
    private int TotalApplicants;
    private int TotalPotentials;
    private int TotalAccepted;
    private int TotalIgnored;
    private int TotalPending;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public int getTotalApplicants() {
        return TotalApplicants;
    }

    public void setTotalApplicants(int TotalApplicants) {
        this.TotalApplicants = TotalApplicants;
    }

    public int getTotalPotentials() {
        return TotalPotentials;
    }

    public void setTotalPotentials(int TotalPotentials) {
        this.TotalPotentials = TotalPotentials;
    }

    public int getTotalAccepted() {
        return TotalAccepted;
    }

    public void setTotalAccepted(int TotalAccepted) {
        this.TotalAccepted = TotalAccepted;
    }

    public int getTotalIgnored() {
        return TotalIgnored;
    }

    public void setTotalIgnored(int TotalIgnored) {
        this.TotalIgnored = TotalIgnored;
    }

    public int getTotalPending() {
        return TotalPending;
    }

    public void setTotalPending(int TotalPending) {
        this.TotalPending = TotalPending;
    }

    /**
     * A nested row with a user id, name, file id, rating, a save-for-later flag and an image. The
     * outer class declares no field of this type, so instances are created and held independently
     * of it.
     */
    public static class LstTotalBean {
        private int UserID;
        private String Name;
        private String FileId;
        private int Rating;
        /**
         * Reads false until set, which looks the same as an explicit "not saved".
         */
        private boolean SaveForLater;
        private String ApplicantImage;

        public int getUserID() {
            return UserID;
        }

        public void setUserID(int UserID) {
            this.UserID = UserID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }

        public int getRating() {
            return Rating;
        }

        public void setRating(int Rating) {
            this.Rating = Rating;
        }

        /**
         * Uses the "is" prefix because the field is a boolean.
         */
        public boolean isSaveForLater() {
            return SaveForLater;
        }

        public void setSaveForLater(boolean SaveForLater) {
            this.SaveForLater = SaveForLater;
        }

        public String getApplicantImage() {
            return ApplicantImage;
        }

        public void setApplicantImage(String ApplicantImage) {
            this.ApplicantImage = ApplicantImage;
        }
    }
}
