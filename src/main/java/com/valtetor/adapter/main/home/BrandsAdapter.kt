/*
 * Shows brand logos in a RecyclerView and starts a search by the brand's name when a logo is
 * tapped, through the fragment passed in. The adapter shows and edits the caller's ArrayList in
 * place: updateList replaces all of its contents and removeAt drops one entry, each followed by
 * the matching notify calls.
 */
package com.valtetor.adapter.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.BrandData
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.utils.extension.setImageWithGlide

import java.util.ArrayList

class BrandsAdapter(private val categoriesList: ArrayList<BrandData>, val fragment : Fragment?) :
    RecyclerView.Adapter<BrandsAdapter.SelectAddressViewHolder>() {
    class SelectAddressViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAddressViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_brand, parent, false)
        return SelectAddressViewHolder(view as View)
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }

    override fun onBindViewHolder(holder: SelectAddressViewHolder, position: Int) {
        val category = categoriesList[position]

        holder.view.findViewById<AppCompatImageView>(R.id.ivIcon)
            .setImageWithGlide(category.image)

        // For a tap to reach goToSearch, fragment must be a non-null HomeFragment; the cast runs
        // on each tap, not when the adapter is built.
        holder.view.findViewById<AppCompatImageView>(R.id.ivIcon).setOnClickListener {
            (fragment as HomeFragment).goToSearch(category.name)
        }
    }



    fun updateList(newList: List<BrandData>) {
        categoriesList.clear()
        categoriesList.addAll(newList)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        categoriesList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, categoriesList.size)
    }
}
