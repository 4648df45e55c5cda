/*
 * Holds one static string-to-string map shared across the process.
 */
package com.ixmera.android.itntsalontoday.fragment;

import java.util.HashMap;

public class DataHolder {
    public static HashMap<String, String> checkedChilds =   new HashMap<>();
}
