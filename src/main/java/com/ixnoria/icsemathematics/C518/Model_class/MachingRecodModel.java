package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

/**
 * One pair the user made on the matching screen: the left button id, the right button id it was
 * dropped on, and their texts.
 */
public class MachingRecodModel implements Serializable {
    private int left_id, rightId;
    private String target_text, left_text;

    public MachingRecodModel(int left_id, int rightId, String target_text, String left_text) {
        this.left_id = left_id;
        this.rightId = rightId;
        this.target_text = target_text;
        this.left_text = left_text;
    }

    public int getLeft_id() {
        return left_id;
    }

    public int getRightId() {
        return rightId;
    }
}
