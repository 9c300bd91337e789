package com.sellaren.mcal;

import android.view.View;
import android.widget.ListView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListCalendarActivityTest {

	/** The row the list shows for a day of its month, as its adapter builds it. */
	static View row(ListCalendarActivity list, int day) {
		ListView listView = Screen.first(list.getWindow().getDecorView(), ListView.class);
		return listView.getAdapter().getView(day - 1, null, listView);
	}
}
