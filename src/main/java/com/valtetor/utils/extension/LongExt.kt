package com.valtetor.utils.extension

/**
 * Milliseconds to mm:ss with minutes padded to two digits, so 65000 gives "01:05".
 */
val Long.timerCount: String
    get() {
        val minutes = this / (1000 * 60)
        val seconds = (this % (1000 * 60)) / 1000
        return if (seconds < 10) {
            "${minutes.toString().padStart(2, '0')}:0$seconds"
        } else {
            "${minutes.toString().padStart(2, '0')}:$seconds"
        }
    }
