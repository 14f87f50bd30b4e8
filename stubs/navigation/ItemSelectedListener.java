package navigation;

import android.view.MenuItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Stand-in name for the bottom navigation's item listener: onMenuItemSelected gets each item. */
public interface ItemSelectedListener extends BottomNavigationView.OnNavigationItemSelectedListener {
    boolean onMenuItemSelected(MenuItem menuItem);

    @Override
    default boolean onNavigationItemSelected(MenuItem menuItem) {
        return onMenuItemSelected(menuItem);
    }
}
