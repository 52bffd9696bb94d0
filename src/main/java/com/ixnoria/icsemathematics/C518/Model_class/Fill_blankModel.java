/*
 * Carries one fill-in-the-blank question: two text parts, four options, the answer, an id, a full
 * question string and a fill value, all fixed at construction. Only userAns changes, through
 * setUserAns. MyDbHandler stores every field but userAns, so the user's answer is not cached.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class Fill_blankModel implements Serializable {
    private String qpart1, qpart2, optA, optB, optC, optD, answer, id, quetion, fill, userAns;

    public Fill_blankModel(String qpart1, String qpart2, String optA, String optB, String optC, String optD,
                           String answer, String id, String quetion, String fill) {
        this.qpart1 = qpart1;
        this.qpart2 = qpart2;
        this.optA = optA;
        this.optB = optB;
        this.optC = optC;
        this.optD = optD;
        this.answer = answer;
        this.id = id;
        this.quetion = quetion;
        this.fill = fill;
    }

    public String getQpart1() {
        return qpart1;
    }

    public String getQpart2() {
        return qpart2;
    }

    public String getOptA() {
        return optA;
    }

    public String getOptB() {
        return optB;
    }

    public String getOptC() {
        return optC;
    }

    public String getOptD() {
        return optD;
    }

    public String getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public String getQuetion() {
        return quetion;
    }

    public String getFill() {
        return fill;
    }

    /**
     * Returns null for a question that has not been answered yet.
     */
    public String getUserAns() {
        return userAns;
    }

    public void setUserAns(String userAns) {
        this.userAns = userAns;
    }
}
