/*
 * Lists favourites with their brand, unbranded name, Glide-loaded image and price labels. When a
 * sale label is present, the original price is struck through beside it; otherwise the regular
 * price fills the sale slot alone. Delete and row taps are forwarded by id only when the host
 * activity is MyFavouritesActivity, and other hosts ignore them. updateFavouriteList replaces the
 * whole list, and removeAt takes out one row with animation.
 */
package com.valtetor.adapter.main.profile

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.data.model.data.FavouriteData
import com.valtetor.ui.main.profile.MyFavouritesActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.setImageWithGlide
import com.valtetor.utils.extension.visible
import kotlinx.android.synthetic.main.item_favourite.view.*

class FavouriteAdapter(private val favouriteList: ArrayList<FavouriteData>, val activity: AIActivity) :
    RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder>() {

    class FavouriteViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_favourite, parent, false)
        return FavouriteViewHolder(view)
    }

    override fun getItemCount() = favouriteList.size

    override fun onBindViewHolder(holder: FavouriteViewHolder, position: Int) {
        val data = favouriteList[position]

        holder.view.tvBrand.text = data.brandedName
        holder.view.tvUnbranded.text = data.unbrandedName

        holder.view.ivImage.setImageWithGlide(data.image)

        // A non-empty sale label selects the two-price layout.
        if (data.salePriceLabel != "") {
            // The OR keeps tvPrice's other paint flags; in the no-sale branch tvPrice is hidden,
            // so a flag left from an earlier binding is not visible.
            holder.view.tvPrice.paintFlags = holder.view.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.view.tvPrice.text = data.priceLabel

            holder.view.tvSalePrice.text = data.salePriceLabel
            holder.view.tvPrice.visible()
        }
        else {
            holder.view.tvSalePrice.text = data.priceLabel
            holder.view.tvPrice.gone()
        }

        // data is captured at bind time, so the delete sheet gets the id of the item this row
        // currently shows.
        holder.view.tvDelete.setOnClickListener {
            if (activity is MyFavouritesActivity)
                activity.showDeleteBottomSheet(data.id)
        }

        holder.view.clFavourite.setOnClickListener {
            if (activity is MyFavouritesActivity)
                // The detail sheet takes the id as a string, while the delete sheet takes it
                // unconverted.
                activity.openDetailBottomSheet(data.id.toString())
        }
    }

    // Mutates the adapter's own constructor list, which is shared with whoever passed it in.
    fun updateFavouriteList(newList: List<FavouriteData>) {
        favouriteList.clear()
        favouriteList.addAll(newList)
        notifyDataSetChanged()
    }

    // position must lie inside the list, or ArrayList.removeAt throws IndexOutOfBoundsException.
    fun removeAt(position: Int) {
        favouriteList.removeAt(position)
        notifyItemRemoved(position)
        // Marks rows from position onward as changed, so they rebind after the removal shifts them
        // up by one.
        notifyItemRangeChanged(position, favouriteList.size)
    }
}
