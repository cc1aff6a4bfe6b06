/*
 * Reports each user action twice, once to Firebase Analytics and once to Dengage, under the same
 * event name and parameter keys taken from EventConstant. There is one instance per process,
 * reached through the SingletonHolder companion as AIAnalytics.getInstance(context). Every public
 * method first reads AppPreferences.userId and sends nothing when it is empty. Otherwise it fills
 * a Bundle for Firebase and a map for Dengage with the user id and any amounts or product fields,
 * then sends both.
 */
package com.valtetor.utils.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.valtetor.utils.AppPreferences
import com.dengage.sdk.DengageEvent
import com.google.firebase.analytics.FirebaseAnalytics

class AIAnalytics private constructor(context: Context) {
    /**
     * The constructor is private, so getInstance from this companion is the only way to get an
     * instance, and it builds one at most once.
     */
    companion object : SingletonHolder<AIAnalytics, Context>(::AIAnalytics)

    /**
     * Both clients are created from the context given to the first getInstance call, and later
     * calls never replace them.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val dengageAnalytics = DengageEvent.getInstance(context)

    init {
        /**
         * Logged at error level, although it marks normal construction, which happens once per
         * holder.
         */
        Log.e("AIAnalytics", "init")
    }

    fun registerFirstStep(){
        // The user id is read fresh on each call, so events logged before a user id is stored are
        // dropped rather than queued.
        if(AppPreferences.userId != ""){
            //firebase
            val params: Bundle = Bundle()
            params.putString(EventConstant.Parameters.USER_ID, AppPreferences.userId)
            firebaseAnalytics.logEvent(EventConstant.Names.REGISTER_FIRST, params)

            //dengage
            val eventTable: HashMap<String, Any?> = hashMapOf(
                EventConstant.ForDengage.EVENT_NAME to EventConstant.Names.REGISTER_FIRST,
                EventConstant.Parameters.USER_ID to AppPreferences.userId
            )
            // Dengage gets the event name as an entry inside the map, under the events key, not as
            // a separate argument, so it carries the same name string Firebase logs.
            dengageAnalytics.sendDeviceEvent(EventConstant.ForDengage.EVENTS, eventTable)
        }
    }

    fun registerCompleted(){
        if(AppPreferences.userId != ""){
            //firebase
            val params: Bundle = Bundle()
            params.putString(EventConstant.Parameters.USER_ID, AppPreferences.userId)
            firebaseAnalytics.logEvent(EventConstant.Names.REGISTER_COMPLETED, params)

            //dengage
            val eventTable: HashMap<String, Any?> = hashMapOf(
                EventConstant.ForDengage.EVENT_NAME to EventConstant.Names.REGISTER_COMPLETED,
                EventConstant.Parameters.USER_ID to AppPreferences.userId
            )
            dengageAnalytics.sendDeviceEvent(EventConstant.ForDengage.EVENTS, eventTable)
        }
    }

    /**
     * The amount is passed unchanged to both services, so a call with 49.9 logs basket_amount=49.9
     * in Firebase and in Dengage.
     */
    fun cargoOrderCompleted(basketAmount: Double){
        if(AppPreferences.userId != ""){
            //firebase
            val params: Bundle = Bundle()
            params.putString(EventConstant.Parameters.USER_ID, AppPreferences.userId)
            params.putDouble(EventConstant.Parameters.BASKET_AMOUNT, basketAmount)
            firebaseAnalytics.logEvent(EventConstant.Names.CARGO_ORDER_COMPLETED, params)

            //dengage
            val eventTable: HashMap<String, Any?> = hashMapOf(
                EventConstant.ForDengage.EVENT_NAME to EventConstant.Names.CARGO_ORDER_COMPLETED,
                EventConstant.Parameters.USER_ID to AppPreferences.userId,
                EventConstant.Parameters.BASKET_AMOUNT to basketAmount
            )
            dengageAnalytics.sendDeviceEvent(EventConstant.ForDengage.EVENTS, eventTable)
        }
    }

    /**
     * Same payload shape as cargoOrderCompleted, differing only in the event name sent.
     */
    fun bfmCompleted(basketAmount: Double){
        if(AppPreferences.userId != ""){
            //firebase
            val params: Bundle = Bundle()
            params.putString(EventConstant.Parameters.USER_ID, AppPreferences.userId)
            params.putDouble(EventConstant.Parameters.BASKET_AMOUNT, basketAmount)
            firebaseAnalytics.logEvent(EventConstant.Names.BFM_COMPLETED, params)

            //dengage
            val eventTable: HashMap<String, Any?> = hashMapOf(
                EventConstant.ForDengage.EVENT_NAME to EventConstant.Names.BFM_COMPLETED,
                EventConstant.Parameters.USER_ID to AppPreferences.userId,
                EventConstant.Parameters.BASKET_AMOUNT to basketAmount
            )
            dengageAnalytics.sendDeviceEvent(EventConstant.ForDengage.EVENTS, eventTable)
        }
    }

    /**
     * Sends the product brand, title and price with the user id, and the keys are the product_
     * prefixed names from EventConstant.Parameters.
     */
    fun addToCart(brand: String, name: String, price: Double){
        if(AppPreferences.userId != ""){
            //firebase
            val params: Bundle = Bundle()
            params.putString(EventConstant.Parameters.USER_ID, AppPreferences.userId)
            params.putString(EventConstant.Parameters.BRAND, brand)
            params.putString(EventConstant.Parameters.NAME, name)
            params.putDouble(EventConstant.Parameters.PRICE, price)
            firebaseAnalytics.logEvent(EventConstant.Names.ADDED_TO_CART, params)

            //dengage
            val eventTable: HashMap<String, Any?> = hashMapOf(
                EventConstant.ForDengage.EVENT_NAME to EventConstant.Names.ADDED_TO_CART,
                EventConstant.Parameters.USER_ID to AppPreferences.userId,
                EventConstant.Parameters.BRAND to brand,
                EventConstant.Parameters.NAME to name,
                EventConstant.Parameters.PRICE to price,
            )
            dengageAnalytics.sendDeviceEvent(EventConstant.ForDengage.EVENTS, eventTable)
        }
    }

    /**
     * Same payload shape as cargoOrderCompleted, sent under the cart order event name instead.
     */
    fun cartOrderCompleted(basketAmount: Double){
        if(AppPreferences.userId != ""){
            //firebase
            val params: Bundle = Bundle()
            params.putString(EventConstant.Parameters.USER_ID, AppPreferences.userId)
            params.putDouble(EventConstant.Parameters.BASKET_AMOUNT, basketAmount)
            firebaseAnalytics.logEvent(EventConstant.Names.CART_ORDER_COMPLETED, params)

            //dengage
            val eventTable: HashMap<String, Any?> = hashMapOf(
                EventConstant.ForDengage.EVENT_NAME to EventConstant.Names.CART_ORDER_COMPLETED,
                EventConstant.Parameters.USER_ID to AppPreferences.userId,
                EventConstant.Parameters.BASKET_AMOUNT to basketAmount
            )
            dengageAnalytics.sendDeviceEvent(EventConstant.ForDengage.EVENTS, eventTable)
        }
    }


}
