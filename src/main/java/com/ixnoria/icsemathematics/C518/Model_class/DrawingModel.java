/*
 * Holds one drawing item's id and question text, fixed at construction and Serializable so it can
 * be passed between screens.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class DrawingModel implements Serializable {
    private String dId, question;

    public DrawingModel(String dId, String question) {
        this.dId = dId;
        this.question = question;
    }

    public String getdId() {
        return dId;
    }

    public String getQuestion() {
        return question;
    }
}
