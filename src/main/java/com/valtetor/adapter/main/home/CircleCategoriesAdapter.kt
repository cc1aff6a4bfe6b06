/*
 * Shows categories on the home screen using the item_category_circle layout, each labelled in the
 * saved language and drawn with its image. A tapped category goes to
 * HomeFragment.goToSearchFromCategory. The adapter edits the ArrayList it was given in place:
 * updateCategoriesList swaps all entries and removeAt drops one, each followed by notify calls so
 * the list redraws from the new contents.
 */
package com.valtetor.adapter.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.CategoryData
import com.valtetor.ui.main.home.HomeFragment
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.setImageWithGlide

import java.util.ArrayList

class CircleCategoriesAdapter(
    private val categoriesList: ArrayList<CategoryData>,
    val fragment: HomeFragment
) :
    RecyclerView.Adapter<CircleCategoriesAdapter.CircleCategoriesViewHolder>() {
    class CircleCategoriesViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CircleCategoriesViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_circle, parent, false)
        return CircleCategoriesViewHolder(view as View)
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }

    override fun onBindViewHolder(holder: CircleCategoriesViewHolder, position: Int) {
        val category = categoriesList[position]
        // Only a savedLanguage of exactly "en" shows enName, kept in its original case, unlike the
        // upper-cased square tiles; every other value shows trName.
        if (AppPreferences.savedLanguage == "en") {
            holder.view.findViewById<TextView>(R.id.tvName).text = category.enName
        } else {
            holder.view.findViewById<TextView>(R.id.tvName).text = category.trName
        }
        holder.view.findViewById<AppCompatImageView>(R.id.ivIcon)
            .setImageWithGlide(category.image, true)
        holder.view.findViewById<LinearLayout>(R.id.llTop).setOnClickListener {
            fragment.goToSearchFromCategory(category)
        }
    }



    fun updateCategoriesList(newList: List<CategoryData>) {
        categoriesList.clear()
        categoriesList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Position must lie within the current list, or ArrayList.removeAt throws; the rows from that
     * position onward are marked changed so they rebind.
     */
    fun removeAt(position: Int) {
        categoriesList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, categoriesList.size)
    }
}
