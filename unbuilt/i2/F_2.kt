package i2

/**
 * Factories and conversions for read-only maps built from pairs.
 */
internal abstract class F_2 : E_2() {
    companion object {
        /** Returns the shared empty read-only map. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <K, V> d(): Map<K, V> = y_2.l as Map<K, V>

        /** Builds a map from the given pairs, or returns the empty map when there are none. */
        @JvmStatic
        fun <K, V> e(vararg pairs: h2.l_2<K, V>): Map<K, V> =
            if (pairs.size > 0) k(pairs, LinkedHashMap(C_2.a(pairs.size))) else C_2.d()

        /** Replaces an empty or single-entry map by its compact read-only form. */
        @JvmStatic
        fun <K, V> f(map: Map<K, V>): Map<K, V> {
            // For 0 or 1 entries the argument map itself is not returned.
            return when (map.size) {
                0 -> C_2.d()
                1 -> E_2.c(map)
                else -> map
            }
        }

        /** Puts all the given pairs into the map. */
        @JvmStatic
        fun <K, V> g(map: MutableMap<in K, in V>, pairs: Iterable<h2.l_2<K, V>>) {
            for (pair in pairs) {
                // A later pair whose key is already present overwrites the earlier value.
                map.put(pair.a(), pair.b())
            }
        }

        /** Puts all the given pairs into the map. */
        @JvmStatic
        fun <K, V> h(map: MutableMap<in K, in V>, pairs: Array<out h2.l_2<K, V>>) {
            for (pair in pairs) {
                map.put(pair.a(), pair.b())
            }
        }

        /** Converts the pairs into a read-only map. */
        @JvmStatic
        fun <K, V> i(iterable: Iterable<h2.l_2<K, V>>): Map<K, V> {
            if (iterable is Collection) {
                // Branches on the number of pairs, not distinct keys: two pairs with the same key
                // take the else branch and yield a one-entry LinkedHashMap.
                return when (iterable.size) {
                    0 -> C_2.d()
                    // A List is read by index without an iterator; exactly one element exists
                    // here, so next() cannot fail.
                    1 -> E_2.b(if (iterable is List) iterable[0] else iterable.iterator().next())
                    else -> j(iterable, LinkedHashMap(C_2.a(iterable.size)))
                }
            }
            // The size is unknown before iterating, so the map is filled first and f then compacts
            // a result of 0 or 1 entries.
            return f(j(iterable, LinkedHashMap()))
        }

        /** Fills [destination] with the pairs and returns it. */
        @JvmStatic
        fun <K, V, M : MutableMap<in K, in V>> j(iterable: Iterable<h2.l_2<K, V>>, destination: M): M {
            g(destination, iterable)
            return destination
        }

        /** Fills [destination] with the pairs and returns it. */
        @JvmStatic
        fun <K, V, M : MutableMap<in K, in V>> k(pairs: Array<out h2.l_2<K, V>>, destination: M): M {
            h(destination, pairs)
            return destination
        }

        /** Returns a mutable copy of the map that keeps its entry order. */
        @JvmStatic
        fun <K, V> l(map: Map<out K, V>): MutableMap<K, V> = LinkedHashMap(map)
    }
}
