/*
 * Builds an ACTION_SEND intent typed text/plain with the invitation string as EXTRA_TEXT and wraps
 * it in a titled chooser before finishing.
 */
package com.valtetor.ui.main.profile

import android.content.Intent
import android.os.Bundle
import com.valtetor.R
import com.valtetor.base.AIActivity

/**
 * Opens the system share sheet with the invitation text, then closes itself.
 */
class ShareActivity : AIActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_invitation_text))
        startActivity(Intent.createChooser(shareIntent, getString(R.string.invite_your_friends)))
        // Finishing right away leaves nothing of this screen behind the chooser.
        finish()
    }
}
