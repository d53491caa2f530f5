/*
 * The client-side ObjectWrapper proxy, bound to the same interface descriptor that the Stub
 * registers and queries.
 */
package dynamic;

import binder.BinderProxy;

import android.os.IBinder;

public final class ObjectWrapperProxy extends BinderProxy implements ObjectWrapper {

    ObjectWrapperProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
