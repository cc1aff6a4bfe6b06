/*
 * Shows a no-connection screen. Try-again closes it only when the connectivity check succeeds;
 * back closes it unconditionally.
 */
package com.valtetor.ui.main

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.valtetor.R
import com.valtetor.base.AIActivity

class NoInternetConnectionActivity : AIActivity()
{
    private var activeNetwork: NetworkInfo? = null
    private var cm: ConnectivityManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet_connection)

        findViewById<RelativeLayout>(R.id.rlTryAgain).setOnClickListener {
            if (isNetworkConnected())
            {
                finish()
            }
        }

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }
    }

    /**
     * Returns true only when there is active network info and it reports connected; with no active
     * network it returns false.
     */
    private fun isNetworkConnected(): Boolean {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return (manager.activeNetworkInfo != null) && manager.activeNetworkInfo!!.isConnected
    }
}
