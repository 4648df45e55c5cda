/*
 * Serializable record of an id, a name and a zipcode. The zipcode is kept as a string, so leading
 * zeros are kept.
 */
package com.ixmera.android.itntsalontoday.model;

import java.io.Serializable;

public class city implements Serializable {

    private int id;
    private String name;
    private String zipcode;

    /**
     * The accessors use the same getcid and getCname names as category, so code that handles both
     * types sees the same method names for id and name.
     */
    public int getcid() {
        return id;
    }

    public void setcid(int id) {
        this.id = id;
    }

    public String getCname() {
        return name;
    }

    public void setCname(String name) {
        this.name = name;
    }
    public String getCzipcode() {
        return zipcode;
    }

    public void setCzipcode(String zipcode) {
        this.zipcode = zipcode;
    }

}
