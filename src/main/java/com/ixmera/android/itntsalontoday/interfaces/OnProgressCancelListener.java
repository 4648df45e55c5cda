/*
 * Declares one no-argument void callback that an implementing class supplies to be notified.
 */
package com.ixmera.android.itntsalontoday.interfaces;

public interface OnProgressCancelListener {
    void onProgressCancel();
}
