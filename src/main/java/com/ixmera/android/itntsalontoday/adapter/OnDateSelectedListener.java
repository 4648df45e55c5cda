/*
 * Callback receiving a selected java.util.Date, which may be null.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.support.annotation.Nullable;

import java.util.Date;

public interface OnDateSelectedListener {

    void onDateSelected(@Nullable Date date);

}
