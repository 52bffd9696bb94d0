/*
 * Pairs a type string with its label text, both fixed at construction and Serializable so the pair
 * can be passed between screens.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class LabelModel implements Serializable {
    private String type, label;

    public LabelModel(String type, String label) {
        this.type = type;
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
