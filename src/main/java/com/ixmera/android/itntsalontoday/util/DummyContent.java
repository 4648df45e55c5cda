/*
 * Returns a new, empty DummyModel list on every call, so each caller gets its own list.
 */
package com.ixmera.android.itntsalontoday.util;

import com.ixmera.android.itntsalontoday.model.DummyModel;

import java.util.ArrayList;

public class DummyContent {

	public static ArrayList<DummyModel> getDummyModelDragAndDropTravelList() {
		return new ArrayList<DummyModel>();
	}
}
