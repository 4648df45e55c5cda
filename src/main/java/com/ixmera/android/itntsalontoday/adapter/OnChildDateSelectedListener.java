/*
 * Callback receiving the Joda LocalDate chosen in a child, which may be null.
 */
package com.ixmera.android.itntsalontoday.adapter;

import android.support.annotation.Nullable;

import org.joda.time.LocalDate;

public interface OnChildDateSelectedListener {

    void onDateSelectedChild(@Nullable LocalDate date);
}
