/*
 * Prints a marker line and each non-null loading flag; null prints nothing.
 */
package com.valtetor.ui.login

import androidx.lifecycle.Observer

object CurrentUserLoadingObserver : Observer<Boolean> {
    override fun onChanged(it: Boolean?) {
        it?.let {
            println("getCurrentUserLoading.observe")
            println(it.toString())
        }
    }
}
