// Stand-in for kotlin.coroutines.Continuation under the shortened name f/a0/e.kt uses (it only names the type).
package f.a0

public interface d<in T>
