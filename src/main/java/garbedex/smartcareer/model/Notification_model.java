/*
 * Read-only fields of one notification. It has getters only, and nothing in the class assigns its
 * fields.
 */
package garbedex.smartcareer.model;

public class Notification_model {

    private int PostID;
    private String FileId;
    private String CompanyName;
    private String CreatedDate;
    private String NotificationCategory;

    public int getPostID() {
        return PostID;
    }

    public String getFileId() {
        return FileId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getNotificationCategory() {
        return NotificationCategory;
    }
}
