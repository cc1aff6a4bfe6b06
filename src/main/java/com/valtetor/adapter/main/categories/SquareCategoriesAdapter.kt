/*
 * Shows CategoryData entries as tiles in a RecyclerView, each with a name in the saved language
 * and an image, and passes a tapped category to CategoriesFragment.categorySelected with false.
 * The adapter shows and edits the caller's ArrayList in place, and each change is followed by
 * notify calls so the list redraws from the new contents.
 */
package com.valtetor.adapter.main.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.CategoryData
import com.valtetor.ui.main.categories.CategoriesFragment
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.extension.setImageWithGlide

import java.util.ArrayList
import java.util.Locale

class SquareCategoriesAdapter(
    private val categoriesList: ArrayList<CategoryData>,
    val fragment: CategoriesFragment
) :
    RecyclerView.Adapter<SquareCategoriesAdapter.SelectAddressViewHolder>() {
    class SelectAddressViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectAddressViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_square, parent, false)
        return SelectAddressViewHolder(view as View)
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }

    override fun onBindViewHolder(holder: SelectAddressViewHolder, position: Int) {
        val category = categoriesList[position]
        // Only a savedLanguage of exactly "en" shows enName, upper-cased with Locale.ENGLISH so
        // the device locale's casing rules (Turkish dotted i, for example) don't change the
        // letters; any other value shows trName unchanged.
        if (AppPreferences.savedLanguage == "en") {
            holder.view.findViewById<TextView>(R.id.tvName).text =
                category.enName.uppercase(Locale.ENGLISH)

        } else {
            holder.view.findViewById<TextView>(R.id.tvName).text = category.trName
        }
        holder.view.findViewById<AppCompatImageView>(R.id.ivIcon)
            .setImageWithGlide(category.image, false)
        holder.view.findViewById<LinearLayout>(R.id.llTop).setOnClickListener {
            fragment.categorySelected(category,false)
        }
    }



    fun updateCategoriesList(newList: List<CategoryData>) {
        categoriesList.clear()
        categoriesList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * Position must lie within 0 until size, or ArrayList.removeAt throws; after the removal, the
     * rows from that position onward are marked changed so they rebind.
     */
    fun removeAt(position: Int) {
        categoriesList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, categoriesList.size)
    }
}
