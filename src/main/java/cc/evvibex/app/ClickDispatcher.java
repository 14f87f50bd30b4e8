/*
 * One OnClickListener class serving several buttons: the mode stored at construction selects which
 * static CenteringActivity handler receives the click.
 */
package cc.evvibex.app;

import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Modes 0 to 2 expect a CenteringActivity target. Any other mode expects a Function0, which
 * runButtonAction receives with the clicked view.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;

    /**
     * Target is kept as Object so one field can hold either an activity or a Function0; nothing
     * checks the pairing until a click arrives.
     */
    public ClickDispatcher(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CenteringActivity.onCaptureClicked((CenteringActivity) this.target, view);
                return;
            case 1:
                CenteringActivity.onGalleryClicked((CenteringActivity) this.target, view);
                return;
            case 2:
                CenteringActivity.onCloseClicked((CenteringActivity) this.target, view);
                return;
            default:
                CenteringActivity.runButtonAction((Function0) this.target, view);
                return;
        }
    }
}
