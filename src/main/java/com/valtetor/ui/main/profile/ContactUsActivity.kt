/*
 * Contact screen that links each row to an outside action. Two rows open the dialer with fixed
 * numbers, one opens a mail client, one opens a WhatsApp link, a button opens ContactFormActivity,
 * and back finishes the activity. Each action builds an implicit Intent and starts it. The dialer
 * and mail paths catch the start failure and show a long toast instead.
 */
package com.valtetor.ui.main.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.ui.main.home.ContactFormActivity

class ContactUsActivity : AIActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        findViewById<ConstraintLayout>(R.id.clContactIstanbul).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // The Istanbul row and the WhatsApp link use the same number.
                callFromDialer("+900000000001")
            }
        })

        findViewById<ConstraintLayout>(R.id.clContactUsa).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                callFromDialer("+10000000002")
            }
        })

        findViewById<ConstraintLayout>(R.id.clMail).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                sendEmail()
            }
        })

        findViewById<Button>(R.id.btnContact).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(Intent(this@ContactUsActivity, ContactFormActivity::class.java))
            }
        })

        findViewById<RelativeLayout>(R.id.rlWhatsapp).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                openWhatsApp()
            }
        })
    }

    /**
     * ACTION_DIAL only pre-fills the dialer with a tel: URI and does not place the call. Any
     * exception at all, not just a missing dialer, is reported with the "No SIM found" toast.
     */
    private fun callFromDialer(number: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)

            intent.data = Uri.parse("tel:$number")

            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "No SIM found", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The mailto: URI is opened with ACTION_VIEW. Only ActivityNotFoundException is caught; it
     * shows the "No mail client found" toast.
     */
    private fun sendEmail() {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:support@company.example"))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(this, "No mail client found", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The number is appended to the api.whatsapp.com send link as the phone query value. The link
     * opens in whichever app or browser handles that URL.
     */
    private fun openWhatsApp() {
        val intent = Intent(Intent.ACTION_VIEW)

        intent.data = Uri.parse("https://api.whatsapp.com/send?phone=" + "+900000000001")

        startActivity(intent)
    }
}
