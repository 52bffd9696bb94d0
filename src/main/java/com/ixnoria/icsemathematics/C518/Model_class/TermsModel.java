/*
 * Holds one term entry's id, text, title and image string, all fixed at construction. The
 * constructor takes text before title, and all four are Strings, so swapping them still compiles.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class TermsModel implements Serializable {
    private String id, text, title, image;

    public TermsModel(String id, String text, String title, String image) {
        this.id = id;
        this.text = text;
        this.title = title;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
