/*
 * Keeps a byte array, cast from the constructor argument, inside a BaseBinder created with the
 * IObjectWrapper descriptor.
 */
package wrapper;

import binder.BaseBinder;

public final class ByteArrayWrapper extends BaseBinder {
    public final byte[] data;

    public ByteArrayWrapper(Object obj) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 1);
        this.data = (byte[]) obj;
    }
}
