// Stand-in for kotlin.coroutines.EmptyCoroutineContext under the shortened name f/a0/e.kt uses: the context
// with no elements.
package f.a0

public object h : g {
    override fun <E : g.b> a(key: g.c<E>): E? = null

    override fun b(key: g.c<*>): g = this
}
