/*
 * Serializable user profile with an integer id and string fields for name, number, email,
 * password, city, area, picture and address. There is no explicit constructor, so an instance
 * starts with id 0 and null strings and is filled through setters.
 */
package com.ixmera.android.itntsalontoday.model;

import java.io.Serializable;

public class User implements Serializable {

    private int userId;
    private String fname;
    private String mnumber;
    private String memail;
    /**
     * The password is held as a plain String exactly as given. Because the class is Serializable
     * and this field is not transient, it is written out with the other fields whenever the object
     * is serialized.
     */
    private String mpass;
    private String mcity;
    private String marea;
    private String mpicture;
    private String maddress;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getMnumber() {
        return mnumber;
    }

    public void setMnumber(String number) {
        this.mnumber=number;
    }

    public String getMemail() {
        return memail;
    }

    public void setMemail(String email) {
        this.memail=email;
    }

    public String getMpass() {
        return mpass;
    }

    public void setMpass(String password) {
        this.mpass = password;
    }

    public String getMcity() {
        return mcity;
    }

    public void setMcity(String city) {
        this.mcity=city;
    }

    public String getMarea() {
        return marea;
    }

    public void setMarea(String area) {
        this.marea = area;
    }

    public String getMpicture() {
        return mpicture;
    }

    public void setMpicture(String picture) {
        this.mpicture=picture;
    }

    public String getMaddress() {
        return maddress;
    }

    public void setMaddress(String address) {
        this.maddress = address;
    }
}
