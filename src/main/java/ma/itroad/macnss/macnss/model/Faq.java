package ma.itroad.macnss.macnss.model;

/**
 * A question and its answer, both HTML.
 */
public class Faq {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
