// Stand-in for kotlin.coroutines.AbstractCoroutineContextKey under the shortened name f/a0/e.kt uses: a key
// refining a base key; it accepts itself and its base key (a) and casts a matching element to its type (b).
package f.a0

public abstract class b<B : g.b, E : B>(private val baseKey: g.c<B>, private val cast: (g.b) -> E?) : g.c<E> {
    public fun a(key: g.c<*>): Boolean = key === this || key === baseKey

    public fun b(element: g.b): E? = cast(element)
}
