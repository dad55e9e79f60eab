/*
 * Holds one applicant entry: ids, title, name, status id, rating and image, plus a list of
 * questions. Each question carries its id, its text and a file id. No field is checked, and the
 * question list stays null until set, so code that iterates it must handle null as well as an
 * empty list.
 */
package garbedex.smartcareer.model.company;

import java.util.List;

public class GetApplicantAnswers {


    /**
     * Id and UserID are separate ints that both read 0 until set. Do not use one in place of the
     * other.
     */
    private int Id;
    private int UserID;
    private String Title;
    private String Name;
    private int StatusID;
    /**
     * Rating is a plain int, and no range is enforced here.
     */
    private int Rating;
    private String ApplicantImage;
    /**
     * The getter and setter pass this list reference through unchanged, so edits to the returned
     * list show up in this object.
     */
    private List<LstobPostApplicantQuestionsBean> LstobPostApplicantQuestions;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getStatusID() {
        return StatusID;
    }

    public void setStatusID(int StatusID) {
        this.StatusID = StatusID;
    }

    public int getRating() {
        return Rating;
    }

    public void setRating(int Rating) {
        this.Rating = Rating;
    }

    public String getApplicantImage() {
        return ApplicantImage;
    }

    public void setApplicantImage(String ApplicantImage) {
        this.ApplicantImage = ApplicantImage;
    }

    public List<LstobPostApplicantQuestionsBean> getLstobPostApplicantQuestions() {
        return LstobPostApplicantQuestions;
    }

    public void setLstobPostApplicantQuestions(List<LstobPostApplicantQuestionsBean> LstobPostApplicantQuestions) {
        this.LstobPostApplicantQuestions = LstobPostApplicantQuestions;
    }

    /**
     * Each entry pairs a question's id and text with a FileId string. This class only stores that
     * id and does not use it.
     */
    public static class LstobPostApplicantQuestionsBean {
        private int QuestionID;
        private String Question;
        private String FileId;

        public int getQuestionID() {
            return QuestionID;
        }

        public void setQuestionID(int QuestionID) {
            this.QuestionID = QuestionID;
        }

        public String getQuestion() {
            return Question;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }

        public String getFileId() {
            return FileId;
        }

        public void setFileId(String FileId) {
            this.FileId = FileId;
        }
    }
}
