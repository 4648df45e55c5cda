/*
 * Callback fired when a child is clicked, passing one boolean flag.
 */
package com.ixmera.android.itntsalontoday.adapter;

public interface OnChildClickedListener {

    public void onChildClick(boolean Shownext);
}
