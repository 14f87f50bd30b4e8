package concurrent;

import com.google.common.util.concurrent.ListenableFuture;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/** Stand-in name for the ListenableFuture that gives the camera provider. */
public final class FutureResult extends FutureTask<Object> implements ListenableFuture<Object>, Serializable {
    private final transient List<Runnable> listeners = new ArrayList<>();

    public FutureResult(Callable<Object> callable) {
        super(callable);
    }

    @Override
    public synchronized void addListener(Runnable listener, Executor executor) {
        if (isDone()) {
            executor.execute(listener);
        } else {
            listeners.add(() -> executor.execute(listener));
        }
    }

    @Override
    protected synchronized void done() {
        listeners.forEach(Runnable::run);
    }
}
