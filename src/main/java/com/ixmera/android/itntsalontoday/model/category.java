/*
 * Serializable id-and-name pair, read and written through getcid/setcid and getCname/setCname.
 * Both fields stay 0 and null until set.
 */
package com.ixmera.android.itntsalontoday.model;

import java.io.Serializable;

public class category implements Serializable {

    private int id;
    private String name;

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
}
