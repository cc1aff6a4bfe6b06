/*
 * Supplies image strings to an auto image slider, with one page per string. renewItems, addItem
 * and deleteItem each change the backing list and then call notifyDataSetChanged so the slider
 * rebuilds its pages.
 */
package com.valtetor.adapter.main.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.valtetor.R
import com.valtetor.utils.extension.setImageWithGlide
import com.smarteist.autoimageslider.SliderViewAdapter

class SliderAdapterExample(
    private val context: Context
) : SliderViewAdapter<SliderAdapterExample.SliderAdapterVH>() {

    private var mSliderItems: MutableList<String> = ArrayList()

    fun renewItems(sliderItems: MutableList<String>) {
        // Keeps the caller's list itself rather than a copy, so later addItem and deleteItem calls
        // change that same list.
        mSliderItems = sliderItems
        notifyDataSetChanged()
    }

    fun deleteItem(position: Int) {
        // position must lie within the list, or removeAt throws.
        mSliderItems.removeAt(position)
        notifyDataSetChanged()
    }

    fun addItem(sliderItem: String) {
        mSliderItems.add(sliderItem)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        // The layout is inflated with no parent, so the layout_ attributes on its root are not
        // applied.
        val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.item_image_slider_layout, null)
        return SliderAdapterVH(inflate)
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        val sliderItem = mSliderItems[position]
        viewHolder.imageViewBackground.setImageWithGlide(sliderItem)
    }

    override fun getCount(): Int {
        //slider view count could be dynamic size
        return mSliderItems.size
    }

    /**
     * The image view is looked up once per holder, so binding only has to set the image.
     */
    inner class SliderAdapterVH(itemView: View) : ViewHolder(itemView) {
        var imageViewBackground: ImageView = itemView.findViewById(R.id.ivProduct)
        private var itemView2 = itemView

    }

}
