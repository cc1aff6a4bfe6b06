/*
 * Image helpers: loading a URL into an ImageView with Glide, with an error drawable and an
 * optional circle crop, and building a spinning drawable for use as a loading placeholder.
 */
package com.valtetor.utils.extension

import android.content.Context
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.valtetor.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ImageView.setImageWithGlide(url: String?, isCircle: Boolean = false) {
    // A null url leaves the view untouched, so any image already shown stays.
    url?.let {
        val requestOptions = RequestOptions()
            .error(R.drawable.img_product)
            .apply {
                if (isCircle) {
                    circleCrop()
                }
            }

        Glide.with(context)
            .setDefaultRequestOptions(requestOptions)
            .load(url)
            .into(this)
    }
}

fun placeholderProgressBar(context: Context): CircularProgressDrawable {
    val circularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.strokeWidth = 8f
    circularProgressDrawable.centerRadius = 40f
    // Started before returning, so the spinner animates as soon as it is drawn.
    circularProgressDrawable.start()
    return circularProgressDrawable
}
