package com.valtetor.ui.login

import java.util.TimerTask

/**
 * Runs on the timer thread every 5 seconds and tells the view model, on the main thread, that the
 * video has finished, so the activity moves the tutorial pager to its next page.
 */
class VideoRestartTask(private val activity: PreLoginActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            activity.viewModel.notifyVideoFinished()
        }
    }
}
