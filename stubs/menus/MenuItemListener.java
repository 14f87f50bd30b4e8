package menus;

import android.view.MenuItem;

/** Stand-in name for a menu item's click listener: onMenuItemSelected gets each click. */
public interface MenuItemListener extends MenuItem.OnMenuItemClickListener {
    boolean onMenuItemSelected(MenuItem menuItem);

    @Override
    default boolean onMenuItemClick(MenuItem menuItem) {
        return onMenuItemSelected(menuItem);
    }
}
