/*
 * Wraps one question string. The constructor requires it up front and stores it through
 * setQuestion, which can replace it later.
 */
package garbedex.smartcareer.model.company;

public class EditQuestionSaveModel {

    private String Question;

    public EditQuestionSaveModel(String question) {
        setQuestion(question);
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String Question) {
        this.Question = Question;
    }
}
