/*
 * Holds a chapter's name, id and title, fixed at construction. MyDbHandler stores them in that
 * order, and ChapterAdapter shows the name and title and passes all three to the section screen.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class Chapter implements Serializable {
    private String chap_name, chap_id, chapT_name;

    public Chapter(String chap_name, String chap_id, String chapT_name) {
        this.chap_name = chap_name;
        this.chap_id = chap_id;
        this.chapT_name = chapT_name;
    }

    public String getChap_name() {
        return chap_name;
    }

    public String getChap_id() {
        return chap_id;
    }

    public String getChapT_name() {
        return chapT_name;
    }
}
