/*
 * Plain data holder with string fields for an id, a name and phone details, plus a checked flag.
 */
package com.ixmera.android.itntsalontoday.fragment;

public class Item {
    public String id;

    public String name;

    public String phNo;

    public String phDisplayName;

    public String phType;

    protected boolean isChecked;
}
