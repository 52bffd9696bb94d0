/*
 * Holds a worksheet's id, type, pdf and title strings, set once by the constructor; no setter
 * changes them afterwards, and the getters only read them.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the whole object.
 */
public class Workseet_model implements Serializable {
    private String id, type, pdf, title;

    public Workseet_model(String id, String type, String pdf, String title) {
        this.id = id;
        this.type = type;
        this.pdf = pdf;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getPdf() {
        return pdf;
    }

    public String getTitle() {
        return title;
    }
}
