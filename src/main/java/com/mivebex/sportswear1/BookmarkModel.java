package com.mivebex.sportswear1;

import java.io.Serializable;

/**
 * One saved bookmark: its database id, its URL and its encoded picture. Serializable so it can
 * travel to EditImageActivity as an intent extra.
 */
public class BookmarkModel implements Serializable {
    private int id;
    private String url;
    private byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
