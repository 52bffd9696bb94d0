/*
 * Holds one introduction entry's id, title and text, fixed at construction; Serializable so it can
 * travel in an Intent or Bundle.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class IntroModel implements Serializable {
    private String id, title, text;

    public IntroModel(String id, String title, String text) {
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
