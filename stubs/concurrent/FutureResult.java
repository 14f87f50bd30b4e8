package concurrent;

import androidx.concurrent.futures.AbstractResolvableFuture;
import java.io.Serializable;

/** Stand-in name for the ListenableFuture that gives the camera provider: a resolved androidx future. */
public final class FutureResult extends AbstractResolvableFuture<Object> implements Serializable {
    public FutureResult(Object value) {
        set(value);
    }
}
