/*
 * Write-only holder of an access token, an answer video string and a question id; unset fields
 * keep null or 0.
 */
package garbedex.smartcareer.model;

public class AnswerVideoModel {

    private String AccessToken;
    private String AnswerVideo;
    private int QuestionID;

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public void setAnswerVideo(String AnswerVideo) {
        this.AnswerVideo = AnswerVideo;
    }

    public void setQuestionID(int QuestionID) {
        this.QuestionID = QuestionID;
    }
}
