/*
 * Serializable record of one rating entry: its own id, a user id and name, an integer rating, the
 * text, and a date held as an unparsed string. It is built empty and filled only through setters.
 */
package com.ixmera.android.itntsalontoday.model;

import java.io.Serializable;

public class Comment implements Serializable {

    /**
     * Fields stay 0 or null until set, because the only constructor assigns nothing.
     */
    private int id;
    private int uid;
    private int rating;
    private String comt;
    private String cdate;
    private String uname;

    public Comment(){}

    public int getId(){
        return id;
    }

    public void setId(int id){
        this.id=id;
    }
    public int getuid(){
        return uid;
    }
    public void setuid(int uid){
        this.uid=uid;
    }

    public int getRating(){
        return rating;
    }

    public void setRating(int rating){
        this.rating=rating;
    }

    public String getComt(){
        return comt;
    }
    public void setComt(String comt){
        this.comt=comt;
    }
    public String getCdate(){
        return cdate;
    }
    /**
     * Stores the date string exactly as passed, and no format is checked.
     */
    public void setCdate(String date){
        this.cdate=date;
    }
    public String getUname(){
        return uname;
    }
    public void setUname(String uname){
        this.uname=uname;
    }

}
