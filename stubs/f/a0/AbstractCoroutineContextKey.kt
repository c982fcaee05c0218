// Stand-in for kotlin.coroutines.AbstractCoroutineContextKey, kept because kotlin-stdlib's isSubKey and
// tryCast are internal (f/a0/ContinuationInterceptor.kt can't call them): a key refining a base key; it
// accepts itself and its base key (isSubKey) and casts a matching element to its type (tryCast).
package f.a0

import kotlin.coroutines.CoroutineContext

public abstract class AbstractCoroutineContextKey<B : CoroutineContext.Element, E : B>(private val baseKey: CoroutineContext.Key<B>, private val cast: (CoroutineContext.Element) -> E?) : CoroutineContext.Key<E> {
    public fun isSubKey(key: CoroutineContext.Key<*>): Boolean = key === this || key === baseKey

    public fun tryCast(element: CoroutineContext.Element): E? = cast(element)
}
