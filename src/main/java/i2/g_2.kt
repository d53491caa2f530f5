package i2

/**
 * Reflection keeps the runtime component type of reference; the new elements start as null.
 */
internal abstract class g_2 {
    companion object {
        /** Creates an array of the given size with the same component type as [reference]. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> a(reference: Array<T>, size: Int): Array<T> =
            java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
    }
}
