package androidx.camera.view;

import android.content.Context;
import android.widget.ImageView;
import androidx.camera.core.Preview;

/** Stand-in for CameraX (not served; a device): the view that shows the preview's frames. */
public class PreviewView extends ImageView {
    public PreviewView(Context context) {
        super(context);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return this::setImageBitmap;
    }
}
