package com.raltevio.tsaps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragFacultyTest {

    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @Test
    public void rowsShowEachInviteeAndATapTogglesTheInfo() {
        MainActivity main = App.main();
        main.findViewById(R.id.iv3).performClick();
        ListView list = App.shown(main).getView().findViewById(R.id.lv);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Marta Rossi", ((TextView) row.findViewById(R.id.tvAd)).getText().toString());
        assertEquals("Italy", ((TextView) row.findViewById(R.id.tvUlke)).getText().toString());
        assertEquals(64, App.loadedWidth(row.findViewById(R.id.iv)));

        TextView info = row.findViewById(R.id.tvInfo);
        assertEquals(View.GONE, info.getVisibility());
        // Position 1 goes to the list's item listener, which toggles this row's tvInfo between
        // GONE and VISIBLE.
        list.performItemClick(row, 1, 0);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Breast and body contouring.", info.getText().toString());
        list.performItemClick(row, 1, 0);
        assertEquals(View.GONE, info.getVisibility());
    }
}
