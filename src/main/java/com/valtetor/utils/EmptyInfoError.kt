package com.valtetor.utils

import android.view.View
import androidx.annotation.StringRes

/** A form field (or check box) that failed a check, with the message to show on it. */
class EmptyInfoError(val view: View, @StringRes val message: Int)
