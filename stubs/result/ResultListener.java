package result;

import androidx.activity.result.ActivityResultCallback;

/** Stand-in name for androidx.activity's ActivityResultCallback: onResult gets each result. */
public interface ResultListener extends ActivityResultCallback<Object> {
    void onResult(Object obj);

    @Override
    default void onActivityResult(Object obj) {
        onResult(obj);
    }
}
