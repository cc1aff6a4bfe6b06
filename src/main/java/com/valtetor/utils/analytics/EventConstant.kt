/*
 * Holds the string keys shared by the analytics code, grouped as event names, parameter keys and
 * Dengage envelope keys. Changing a value renames that event or field in both Firebase and Dengage
 * at once.
 */
package com.valtetor.utils.analytics

object EventConstant {

    object Names {
        const val REGISTER_FIRST = "register_first_step"
        const val REGISTER_COMPLETED = "register_completed"
        const val ADDED_TO_CART = "added_to_cart"
        const val BFM_COMPLETED = "bfm_completed"
        const val CARGO_ORDER_COMPLETED = "cargo_order_completed"
        const val CART_ORDER_COMPLETED = "cart_order_completed"
    }

    object Parameters {
        const val USER_ID = "user_id"
        const val PRICE = "product_price"
        const val NAME = "product_title"
        const val BRAND = "product_brand"
        const val BASKET_AMOUNT = "basket_amount"
    }

    /**
     * Used only in the Dengage map: EVENTS is the table passed to sendDeviceEvent, and EVENT_NAME
     * is the key holding the event name.
     */
    object ForDengage {
        const val EVENTS = "events"
        const val EVENT_NAME="event_name"
    }
}
