/*
 * An empty model type; DummyContent uses it as the element type of its list.
 */
package com.ixmera.android.itntsalontoday.model;

public class DummyModel {
}
