/*
 * Builds the drawer from a Home entry followed by the category names. Each pick swaps the matching
 * fragment into content_frame and closes the drawer. A drawer position is the only link to a
 * category: show maps it to the same index of category_ids, so that array and category_names must
 * line up in order and length.
 */
package com.belvinix.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher. Shows HomeFragment, and a drawer with Home and the categories of arrays.xml; the
 * action bar's Refresh reaches the fragment shown.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ListView entries = findViewById(R.id.drawer_list);

        // Home goes first, which shifts every category down one position; show undoes that shift
        // with entry - 1.
        List<String> names = new ArrayList<String>();
        names.add(getString(R.string.home));
        names.addAll(Arrays.asList(getResources().getStringArray(R.array.category_names)));
        entries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

        entries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(position);
                drawer.closeDrawers();
            }
        });

        // On recreation the fragment manager restores the fragment already shown, so adding one
        // here would stack a second fragment over it.
        if (savedInstanceState == null) {
            show(0);
        }
    }

    // Entry 0 is Home; entry n is the category at index n - 1 of the arrays.
    private void show(int entry) {
        Fragment fragment = new HomeFragment();

        if (entry > 0) {
            Bundle args = new Bundle();
            // Entry 2, for example, reads category_ids[1]; an entry past the end of that array
            // throws.
            args.putInt("cat_id", getResources().getIntArray(R.array.category_ids)[entry - 1]);
            fragment = new CategoryFragment();
            fragment.setArguments(args);
        }

        // Uses replace, not add, so content_frame holds one fragment at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
