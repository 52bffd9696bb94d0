/*
 * Carries one true-or-false question's text, answer and id, fixed at construction, plus a user
 * answer that stays null until setUser_Answer runs. MyDbHandler stores the first three but not the
 * user answer.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class True_False_Model implements Serializable {
    private String question, answer, id, user_Answer;

    public True_False_Model(String question, String answer, String id) {
        this.question = question;
        this.answer = answer;
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public String getUser_Answer() {
        return user_Answer;
    }

    public void setUser_Answer(String user_Answer) {
        this.user_Answer = user_Answer;
    }
}
