package f.a0

public interface e : g.b {

    public companion object b : g.c<e>


    public fun a(continuation: d<*>)

    public fun <T> b(continuation: d<in T>): d<T>


    /**
     * A key of type f.a0.b matches only when key.a accepts this element's key.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun <E : g.b> a(key: g.c<E>): E? {
        if (key is f.a0.b<*, *>) {
            return if (key.a(this.key)) key.b(this) as? E else null
        }
        if (b == key) {
            return this as E
        }

        return null
    }

    /**
     * A matching key yields h, and any other key returns this element unchanged.
     */
    public override fun b(key: g.c<*>): g {
        if (key is f.a0.b<*, *>) {
            return if (key.a(this.key) && key.b(this) != null) {
                h
            } else this
        }
        return if (b == key) h else this
    }

}
