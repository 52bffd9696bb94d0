/*
 * Holds one short-answer entry's id, title and text, fixed at construction; Serializable so it can
 * travel in an Intent or Bundle.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class ShortAnswerModel implements Serializable {
    private String id, title, text;

    public ShortAnswerModel(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
