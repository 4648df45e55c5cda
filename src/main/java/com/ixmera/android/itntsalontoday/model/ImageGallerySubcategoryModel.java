/*
 * Plain holder for one gallery image. WorkGalleryAdapter reads the URL set here to load each row.
 */
package com.ixmera.android.itntsalontoday.model;

/**
 * One image of a salon's work gallery: its slot and its URL.
 */
public class ImageGallerySubcategoryModel {
    private int mId;
    private String mUrl;

    public void setId(int id) {
        mId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
