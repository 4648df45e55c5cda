/*
 * Serializable record of an area with its own id, a second integer cid and a name, each set only
 * through setters.
 */
package com.ixmera.android.itntsalontoday.model;

import java.io.Serializable;

public class area implements Serializable {

    private int id;

    private int cid;
    private String name;

    /**
     * Returns the id field, even though the accessor is named aid.
     */
    public int getaid() {
        return id;
    }

    public void setaid(int id) {
        this.id = id;
    }
    public int getcid() {
        return cid;
    }

    public void setcid(int cid) {
        this.cid = cid;
    }

    public String getAname() {
        return name;
    }

    public void setAname(String name) {
        this.name = name;
    }
}
