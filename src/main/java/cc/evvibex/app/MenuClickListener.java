/*
 * Click listener shared by MainActivity's retry control and MenuBottomSheet's tiles. Mode 0 casts
 * the stored callback to TextView and the target to MainActivity for onRetryClick; any other mode
 * treats them as the sheet and its MenuItem.
 */
package cc.evvibex.app;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Typed as KeyEvent.Callback, which both View and Dialog implement, so one field can hold
     * either a TextView or the bottom sheet.
     */
    public final KeyEvent.Callback view;
    public final Object target;

    public MenuClickListener(KeyEvent.Callback callback, Object obj, int i) {
        this.mode = i;
        this.view = callback;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity.onRetryClick((TextView) this.view, (MainActivity) this.target, view);
                return;
            default:
                MenuBottomSheet.onMenuItemClick((MenuBottomSheet) this.view, (MenuItem) this.target, view);
                return;
        }
    }
}
