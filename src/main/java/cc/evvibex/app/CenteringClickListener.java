/*
 * Keeps a CenteringActivity, a Bitmap and one adjust view, and on click passes them plus the
 * clicked view to runAutoDetect (mode 0), confirmInnerBorders (mode 1) or onCornerAnalyzeClicked
 * (any other mode). The first two cast the stored view to InnerBorderAdjustView and the last to
 * CornerAdjustView, only when a click arrives.
 */
package cc.evvibex.app;

import android.graphics.Bitmap;
import android.view.View;

public final class CenteringClickListener implements View.OnClickListener {
    public final CenteringActivity activity;
    public final Bitmap bitmap;
    public final int mode;
    public final View view;

    /**
     * Fixes mode 1, so the stored view is already typed as InnerBorderAdjustView when it is passed
     * in.
     */
    public CenteringClickListener(Bitmap bitmap, CenteringActivity centeringActivity, CenteringActivity.InnerBorderAdjustView innerBorderAdjustView) {
        this.mode = 1;
        this.view = innerBorderAdjustView;
        this.bitmap = bitmap;
        this.activity = centeringActivity;
    }

    /**
     * General form: the caller must pair the mode with a view of the matching type, or onClick
     * throws ClassCastException.
     */
    public CenteringClickListener(CenteringActivity centeringActivity, Bitmap bitmap, View view, int i) {
        this.mode = i;
        this.activity = centeringActivity;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CenteringActivity.runAutoDetect((CenteringActivity.InnerBorderAdjustView) this.view, this.bitmap, this.activity, view);
                return;
            case 1:
                CenteringActivity.confirmInnerBorders((CenteringActivity.InnerBorderAdjustView) this.view, this.bitmap, this.activity, view);
                return;
            default:
                CenteringActivity.onCornerAnalyzeClicked(this.activity, this.bitmap, (CenteringActivity.CornerAdjustView) this.view, view);
                return;
        }
    }
}
