/*
 * Declares an empty class with no fields or methods.
 */
package com.ixmera.android.itntsalontoday;

public class MyJobService {}
