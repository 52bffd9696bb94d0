/*
 * Holds a video's title, url and image, set once in the constructor with no setters, so each
 * instance stays unchanged.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

/**
 * All three fields are Strings, so default Java serialization covers the whole object.
 */
public class VideoModel implements Serializable {
    private String title, url, image;

    public VideoModel(String title, String url, String image) {
        this.title = title;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
