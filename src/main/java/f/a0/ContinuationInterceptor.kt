/*
 * Declares a coroutine context element that wraps continuations, keyed by its companion Key, and
 * overrides lookup and removal so keys of type f.a0.AbstractCoroutineContextKey also find it; both
 * check such a key first, then compare with Key.
 */
package f.a0

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public interface ContinuationInterceptor : CoroutineContext.Element {

    public companion object Key : CoroutineContext.Key<ContinuationInterceptor>


    public fun releaseInterceptedContinuation(continuation: Continuation<*>)

    public fun <T> interceptContinuation(continuation: Continuation<in T>): Continuation<T>


    /**
     * A key of type f.a0.AbstractCoroutineContextKey matches only when key.isSubKey accepts this element's key.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is f.a0.AbstractCoroutineContextKey<*, *>) {
            // tryCast may still fail, and as? turns a failed cast into null too.
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        if (Key == key) {
            return this as E
        }

        return null
    }

    /**
     * A matching key yields EmptyCoroutineContext, and any other key returns this element unchanged.
     */
    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is f.a0.AbstractCoroutineContextKey<*, *>) {
            // Removal needs both the sub-key match and a successful cast; otherwise the element
            // stays.
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) {
                EmptyCoroutineContext
            } else this
        }
        return if (Key == key) EmptyCoroutineContext else this
    }

}
