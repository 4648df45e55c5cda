// Stand-in for the Google Maps SDK (not served on Maven Central).
package com.google.android.gms.maps.model;

public final class Marker {
    private String snippet;
    private Object tag;

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
