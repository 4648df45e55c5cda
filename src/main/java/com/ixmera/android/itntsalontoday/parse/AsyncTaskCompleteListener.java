/*
 * Callback that receives a result string together with an integer code when an asynchronous task
 * finishes.
 */
package com.ixmera.android.itntsalontoday.parse;

public interface AsyncTaskCompleteListener {
        public void onTaskCompleted(String result, int code);
    }
