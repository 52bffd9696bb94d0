/*
 * Holds an audio item's id, url and type as strings fixed at construction; Serializable so it can
 * be put in an Intent extra or Bundle.
 */
package com.ixnoria.icsemathematics.C518.Model_class;

import java.io.Serializable;

public class AudioModel implements Serializable {
    private String urlId, url, type;

    public AudioModel(String urlId, String url, String type) {
        this.urlId = urlId;
        this.url = url;
        this.type = type;
    }

    public String getUrlId() {
        return urlId;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
