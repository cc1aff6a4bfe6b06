/*
 * Shows the screen after a cart order succeeds and sends the user on once a survey is done. On
 * creation it reads the total from the intent and the last cart's products from Paper storage
 * under "last_cart", and reports the completed order to analytics. Each of the two buttons records
 * in goToHome where to go next, then opens the survey through WiseEvent. Navigation happens only
 * in the survey callbacks onFormClosed, onFormSubmitted and onErrorLoading, so goToHome must be
 * set before openSurvey is called.
 */
package com.valtetor.ui.main.cart

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.valtetor.R
import com.valtetor.adapter.main.cart.CartPackagingAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.CartProductData
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.orders.MyOrdersActivity
import com.valtetor.utils.analytics.AIAnalytics
import com.zendatec.wisebacksdk.WiseEvent
import com.zendatec.wisebacksdk.WiseFragment

import io.paperdb.Paper

import kotlinx.android.synthetic.main.activity_cart_payment_success.*

class CartPaymentSuccessActivity : AIActivity(), WiseFragment.OnFragmentInteractionListener {

    private var totalPrice: Double = 0.0

    // Read when the activity is constructed, before onCreate runs; when nothing is stored under
    // the key, the empty default list is used and the list shows no rows.
    private var productList: ArrayList<CartProductData> = Paper.book().read("last_cart", arrayListOf())!!
    private val adapter = CartPackagingAdapter(arrayListOf())

    private var goToHome: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cart_payment_success)

        totalPrice = intent.getDoubleExtra("totalPrice", 0.0)
        // Uses the Double's default string form, so 12.5 shows as "$ 12.5" and 10.0 as "$ 10.0".
        tvTotal.text = "$ $totalPrice"

        rvProducts.layoutManager = LinearLayoutManager(this)
        rvProducts.adapter = adapter
        adapter.updateItemList(productList)

        btnGotoMyOrders.setOnClickListener {

            // True routes to MyOrdersActivity once the survey closes or is submitted, and false
            // routes to MainActivity.
            goToHome = true
            openSurvey()

        }

        rlContinue.setOnClickListener {

            goToHome = false
            openSurvey()
        }

        // Runs only on the first onCreate, so a recreated activity, such as after rotation, does
        // not report the order again.
        if (savedInstanceState == null) {
            AIAnalytics.getInstance(this).cartOrderCompleted(totalPrice)
        }

    }


    override fun onStartLoading() {
        Log.e("Zendatec","onStartLoading Not yet implemented")
    }

    override fun onFormLoaded() {
        Log.e("Zendatec","onFormLoaded Not yet implemented")
    }

    override fun onErrorLoading(error: String) {
        Log.e("Zendatec","onErrorLoading Not yet implemented")
        // A survey that fails to load takes the same route as a closed one, so the user is still
        // sent on from this screen.
        onFormClosed()
    }

    override fun onFormClosed() {
        Log.e("Zendatec","onFormClosed Not yet implemented")
        if (goToHome){
            val intent = Intent(this, MyOrdersActivity::class.java)
            intent.putExtra("goToHome", true)
            startActivity(intent)
            // finishAffinity finishes this activity and every one below it in the task, so Back
            // cannot return to the cart steps.
            finishAffinity()
        }else{
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }



    }

    override fun onFormSubmitted() {
        Log.e("Zendatec","onFormSubmitted Not yet implemented")
        if (goToHome){
            val intent = Intent(this, MyOrdersActivity::class.java)
            intent.putExtra("goToHome", true)
            startActivity(intent)
            finishAffinity()
        }else{
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }


    // Shows the survey; navigation continues in onFormClosed / onFormSubmitted
    private fun openSurvey(){


        // Event name the SDK call uses to pick which survey to show.
        val event = "shopping_success_android"

        val siteId = "YOUR_ZENDATEC_SITE_ID"


        // Initialises the SDK on every tap, right before the call, and shows the form in the
        // zendatec_fragment container.
        WiseEvent.initialize(this, siteId, R.id.zendatec_fragment, System.getProperty("valtetor.survey.host", "sdk.wbck.me")!!)



        // Sends no extra attributes with the event.
        WiseEvent.call(event, HashMap<String, String>())
    }

}
