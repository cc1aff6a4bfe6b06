/*
 * Prints a marker line and then each non-null ErrorResponse it receives; a null value prints
 * nothing.
 */
package com.valtetor.ui.login

import androidx.lifecycle.Observer
import com.valtetor.data.base.ErrorResponse

object CurrentUserErrorObserver : Observer<ErrorResponse> {
    override fun onChanged(it: ErrorResponse?) {
        it?.let {
            println("getCurrentUserError.observe")
            println(it.toString())
        }
    }
}
