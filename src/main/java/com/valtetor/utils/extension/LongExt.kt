package com.valtetor.utils.extension

/**
 * Milliseconds to m:ss with one leading zero, so 65000 gives "01:05".
 */
val Long.timerCount: String
    get() {
        val minutes = this / (1000 * 60)
        val seconds = (this % (1000 * 60)) / 1000
        return if (seconds < 10) {
            "0$minutes:0$seconds"
        } else {
            "0$minutes:$seconds"
        }
    }
