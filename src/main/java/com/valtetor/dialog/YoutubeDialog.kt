package com.valtetor.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Started with the extra "youtubeId": opens that video in whatever app handles YouTube links and
 * closes itself.
 */
class YoutubeDialog : Activity() {
    companion object {
        const val REQUEST_CODE = 0
        const val TAG = "YoutubeActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val youtubeId = intent.getStringExtra("youtubeId")
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$youtubeId")))
        finish()
    }
}
