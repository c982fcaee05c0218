// Stand-in for kotlin.coroutines.CoroutineContext under the shortened names f/a0/e.kt uses: a context of
// elements (b), each found by its key (c) with a and left out with b.
package f.a0

public interface g {
    public fun <E : b> a(key: c<E>): E?

    public fun b(key: c<*>): g

    public interface b : g {
        public val key: c<*>
    }

    public interface c<E : b>
}
