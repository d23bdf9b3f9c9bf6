/*
 * Checks GridViewAdapter in edit mode with two shown cells. Clicking each cell's select icon in
 * turn hides the first cell. The second click is refused because it would leave no cell shown.
 */
package com.prileren.android.tsport3.newface.adapter;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.GridView;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.newface.entity.GridItem;
import com.prileren.android.tsport3.newface.entity.MenuSettingItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridViewAdapterTest {

    /** In edit mode a cell can be hidden only while another one stays shown. */
    @Test
    public void theLastShownCellCannotBeHidden() {
        Application app = RuntimeEnvironment.getApplication();
        List<GridItem> items = Arrays.asList(new GridItem(MenuSettingItem.LANGUAGE, "Language", R.drawable.setting_language, true),
                new GridItem(MenuSettingItem.ALARM_CLOCK, "Alarm", R.drawable.settings_alarm_clock, true));
        GridViewAdapter adapter = new GridViewAdapter(app, items);
        adapter.setEdit(true);
        GridView grid = new GridView(app);
        // Both views come from getView with no recycled view. The clicks change the shared items
        // list, which the asserts then read.
        adapter.getView(0, null, grid).findViewById(R.id.imgSelect).performClick();
        adapter.getView(1, null, grid).findViewById(R.id.imgSelect).performClick();
        assertFalse(items.get(0).isSelect);
        assertTrue(items.get(1).isSelect);
    }
}
