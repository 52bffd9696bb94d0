/*
 * Carries one multiple-choice question with four options, an id, the answer and an image url, all
 * fixed at construction. It also holds a user answer that is null until setUser_Answer runs.
 * MyDbHandler stores every field but the user answer, so choices made on screen are not cached.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class QuestionModeldata implements Serializable {
    private String question, opta, optb, optc, optd, id, answer, img_url, user_Answer;

    // Argument order as NaviagteActivity passes it: question, a, b, d, id, c, answer, image url.
    public QuestionModeldata(String question, String opta, String optb, String optd, String id, String optc, String answer, String img_url) {
        this.question = question;
        this.opta = opta;
        this.optb = optb;
        // optd is the fourth parameter and optc the sixth, yet each getter still returns the
        // option its letter names.
        this.optd = optd;
        this.id = id;
        this.optc = optc;
        this.answer = answer;
        this.img_url = img_url;
    }

    public String getQuestion() {
        return question;
    }

    public String getOpta() {
        return opta;
    }

    public String getOptb() {
        return optb;
    }

    public String getOptc() {
        return optc;
    }

    public String getOptd() {
        return optd;
    }

    public String getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUser_Answer() {
        return user_Answer;
    }

    public void setUser_Answer(String user_Answer) {
        this.user_Answer = user_Answer;
    }
}
