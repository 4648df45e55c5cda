/*
 * Mutable record of one booking: a booking id, a separate sid, and text fields for name, list,
 * price, address, date, time, number and status, all kept as strings. The nine-argument
 * constructor fills every field except sid. Getters and setters map one-to-one onto the fields.
 */
package com.ixmera.android.itntsalontoday.model;

public class MyBookingsModel {
    /**
     * The constructor does not assign this, so it stays 0 unless setSid is called after
     * construction.
     */
    private int msid;
    private int mbid;
    private String mbsname;
    private String mbsslist;
    private String mbprice;
    private String mbsaddress;
    private String mbsdate;
    private String mbstime;
    private String mbsnumber;
    private String mbstatus;
    
    public MyBookingsModel(){}
    /**
     * Argument order is id, name, list, price, address, date, time, number, status. Swapping any
     * two strings still compiles but stores them under the wrong getters.
     */
    public MyBookingsModel(int id,String msname, String msslist,String msprice, String msaddress, String msdate,String mstime, String msnumber,String mstatus){
        this.mbid=id;
        this.mbsname= msname;
        this.mbsslist= msslist;
        this.mbprice= msprice;
        this.mbsaddress= msaddress;
        this.mbsdate = msdate;
        this.mbstime= mstime;
        this.mbsnumber= msnumber;
        this.mbstatus=mstatus;
    }
    public int getSid(){
        return msid;
    }
    /**
     * Writes the sid field, which is kept apart from the booking id that setid and the constructor
     * set.
     */
    public void setSid(int id){
        this.msid=id;
    }
    public int getid(){
        return mbid;
    }
    public void setid(int id){
        this.mbid=id;
    }
    public String getSname(){
        return mbsname;
    }
    public void setSname(String title){
        this.mbsname=title;
    }
    public String getSlist(){
        return mbsslist;
    }
    public void setSlist(String text){
        this.mbsslist=text;
    }
    public String getSprice(){
        return mbprice;
    }
    public void setSprice(String text){
        this.mbprice=text;
    }
    public String getSaddress(){
        return mbsaddress;
    }
    public void setSadddress(String text){
        this.mbsaddress=text;
    }
    public String getSdate(){
        return mbsdate;
    }
    public void setSdate(String text){
        this.mbsdate=text;
    }
    public String getStime(){
        return mbstime;
    }
    public void setStime(String text){
        this.mbstime=text;
    }
    public String getSnumber(){
        return mbsnumber;
    }
    public void setSnumber(String text){
        this.mbsnumber=text;
    }
    public String getSstatus(){
        return mbstatus;
    }
    public void setSstatus(String text){
        this.mbstatus=text;
    }
}
