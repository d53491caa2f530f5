/*
 * A binder interface for passing an object across a binder. Stub.asInterface turns an IBinder into
 * an ObjectWrapper.
 */
package dynamic;

import binder.BinderStub;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

    public abstract static class Stub extends BinderStub implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder binder) {
            // A null binder gives null. A same-process ObjectWrapper found by queryLocalInterface
            // is returned as it is; any other binder gets a new proxy.
            if (binder == null)
                return null;
            IInterface ii = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (ii instanceof ObjectWrapper)
                return (ObjectWrapper) ii;
            return new ObjectWrapperProxy(binder);
        }
    }
}
