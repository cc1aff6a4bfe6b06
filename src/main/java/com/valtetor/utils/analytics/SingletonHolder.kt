/*
 * Lazily builds one instance from the creator on the first getInstance call, with a volatile read
 * and a synchronized check, and reuses it afterwards.
 */
package com.valtetor.utils.analytics

open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        // The volatile fast path skips locking once the instance exists; the check is repeated
        // inside synchronized so two racing first calls build only one instance.
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            instance ?: creator!!(arg).apply {
                instance = this
            }
        }
    }
}
