package binder;

import android.os.Binder;

/** Stand-in name for a Binder that answers to the given interface descriptor. */
public class BaseBinder extends Binder {
    public BaseBinder(String descriptor, int code) {
        attachInterface(null, descriptor);
    }
}
