/*
 * Wraps any object in a binder stub and recovers it later. wrap stores the object in the single
 * wrapped field. unwrap returns that field directly for a local ObjectWrapperImpl; otherwise it
 * finds the lone non-synthetic field of the binder's class by reflection and reads it.
 */
package dynamic;

import common.Preconditions;

import prefs.keys.BoardPrefKeys;

import android.os.IBinder;

import java.lang.reflect.Field;

public final class ObjectWrapperImpl extends ObjectWrapper.Stub {

    private final Object wrapped;

    private ObjectWrapperImpl(Object obj) {
        this.wrapped = obj;
    }

    public static Object unwrap(ObjectWrapper objectWrapper) {
        if (objectWrapper instanceof ObjectWrapperImpl)
            return ((ObjectWrapperImpl) objectWrapper).wrapped;
        IBinder binder = objectWrapper.asBinder();
        // A remote wrapper must hold exactly one non-synthetic field: the wrapped object.
        Field[] declaredFields = binder.getClass().getDeclaredFields();
        // Only non-synthetic fields are counted, and the last one seen is kept for reading.
        int declaredFieldsCount = 0;
        Field field = null;
        for (Field field2 : declaredFields) {
            if (!field2.isSynthetic()) {
                declaredFieldsCount = declaredFieldsCount + 1;
                field = field2;
            }
        }
        // Zero or several candidate fields are rejected; the message reports the total array
        // length, synthetic fields included, not the counted number.
        if (declaredFieldsCount != 1)  {
            int length = declaredFields.length;
            String message = BoardPrefKeys.unexpectedFieldCountPrefix + length;
            throw new IllegalArgumentException(message);
        }
        Preconditions.checkNotNull(field);
        // The field is read only when it is not already accessible; setAccessible(true) lets the
        // reflective get reach a private field, and an already accessible field falls through to
        // the exception below.
        if (!field.isAccessible()) {
            field.setAccessible(true);
            try {
                // Both reflective failures are rethrown as IllegalArgumentException with the
                // original cause attached.
                return field.get(binder);
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("Binder object is null.", e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Could not access the field in remoteBinder.", e);
            }
        }
        throw new IllegalArgumentException("IObjectWrapper declared field not private!");
    }

    public static ObjectWrapper wrap(Object obj) {
        return new ObjectWrapperImpl(obj);
    }
}
