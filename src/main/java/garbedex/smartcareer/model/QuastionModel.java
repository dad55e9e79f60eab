/*
 * Holds one question row: a numeric question id, its text, a position number and a file identifier
 * kept as text. The int fields read 0 and the strings null until set, so a question id of 0 cannot
 * be told apart from one that was never set.
 */
package garbedex.smartcareer.model;

public class QuastionModel {

    private String FileID;
    private int RowNumber;
    private int QuestionID;
    private String QuestionText;

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String FileID) {
        this.FileID = FileID;
    }

    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int RowNumber) {
        this.RowNumber = RowNumber;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int QuestionID) {
        this.QuestionID = QuestionID;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String QuestionText) {
        this.QuestionText = QuestionText;
    }
}
