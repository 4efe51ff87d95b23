package com.obvavio.tordanix;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvavio.entities.ThemePalette;

/**
 * Skin list.
 */
public class SkinListActivity extends Activity {

    /**
     * List of available skins.
     */
    private ListView listView;

    /**
     * Adapter used to show a list of possible themes.
     */
    private ArrayAdapter adapter;

    /**
     * Item click listener.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SkinSelectListener(this);

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(LayoutIds.SKIN_LIST);

        // Set up the list.
        listView = (ListView) findViewById(ResourceIds.LIST_VIEW);
        listView.setOnItemClickListener(itemClickListener);
        // Each palette row shows the palette's toString text.
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice,
                ThemePalette.PALETTES);
        listView.setAdapter(adapter);
        // The skin is stored as a themeId string. The -1 default checks BLUE, whose id is -1.
        int selectedSkin = new AppPreferences(this).getSkinThemeId();
        // Only the first palette with the stored themeId is checked.
        for (int i = 0; i < adapter.getCount(); i++) {
            ThemePalette item = (ThemePalette) adapter.getItem(i);
            if (item.themeId == selectedSkin) {
                listView.setItemChecked(i, true);
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
}
