/*
 * Mutable holder for an id, a title and a price, with the price kept as text rather than a number.
 * It is filled either by the three-argument constructor or by the setters after the empty one.
 */
package com.ixmera.android.itntsalontoday.model;

public class BookingCartModel {
    private int mid;
    private String mtitle;
    /**
     * The price is stored as whatever String is given, so any formatting or parsing is left to
     * callers.
     */
    private String mprice;


    public BookingCartModel(){}
    public BookingCartModel(int id, String title, String price){
        this.mid=id;
        this.mtitle=title;
        this.mprice= price;
    }

    public int getid(){
        return mid;
    }
    public void setid(int id){
        this.mid=id;
    }
    public String gettitle(){
        return mtitle;
    }
    public void settitle(String title){
        this.mtitle=title;
    }
    public String getprice(){
        return mprice;
    }
    public void setprice(String price){
        this.mprice=price;
    }

}
