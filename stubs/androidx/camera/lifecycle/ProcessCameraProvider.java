/*
 * Unlike CameraX's frame stream, bindToLifecycle hands each Preview with a surface provider one
 * decoded camera.frame image; unbindAll does nothing.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.lifecycle.LifecycleOwner;
import androidx.concurrent.futures.ResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;

/** Stand-in for CameraX (not served; a device): binds use cases; a preview shows the camera's frame file. */
public final class ProcessCameraProvider {
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(new ProcessCameraProvider());
        return future;
    }

    public void unbindAll() {
    }

    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, Object... useCases) {
        File frame = ImageCapture.frameFile();
        for (Object useCase : useCases) {
            if (useCase instanceof Preview && frame != null && ((Preview) useCase).surfaceProvider != null) {
                ((Preview) useCase).surfaceProvider.onFrame(BitmapFactory.decodeFile(frame.getPath()));
            }
        }
    }
}
