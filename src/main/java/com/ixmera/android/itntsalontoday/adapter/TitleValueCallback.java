/*
 * Callback that hands a Joda LocalDate back to its listener.
 */
package com.ixmera.android.itntsalontoday.adapter;

import org.joda.time.LocalDate;

public interface TitleValueCallback {
    void onTitleValueReturned(LocalDate date);
}
