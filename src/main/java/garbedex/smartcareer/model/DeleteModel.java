/*
 * Write-only pair of a file id string and an int question id.
 */
package garbedex.smartcareer.model;

public class DeleteModel {

    private String FileID;
    private int QuestionID;

    public void setFileID(String FileID) {
        this.FileID = FileID;
    }

    public void setQuestionID(int QuestionID) {
        this.QuestionID = QuestionID;
    }
}
