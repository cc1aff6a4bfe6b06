/*
 * Lists sub-categories as rows titled in the saved language and sends each tap to the owning
 * CategoriesFragment. A category that has its own sub-categories goes to categorySelected, and a
 * leaf goes to goToSearch with its shopStyleId. The list passed in is the one shown, and
 * updateSubCategoryList refills it in place before a full redraw.
 */
package com.valtetor.adapter.main.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.R
import com.valtetor.data.model.data.CategoryData
import com.valtetor.ui.main.categories.CategoriesFragment
import com.valtetor.utils.AppPreferences

import java.util.ArrayList

class SubCategoriesAdapter(
    private val subCategoriesList: ArrayList<CategoryData>,
    val fragment: CategoriesFragment
) :
    RecyclerView.Adapter<SubCategoriesAdapter.SubCategoryViewHolder>() {
 private lateinit var context: Context
    class SubCategoryViewHolder(var view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_sub_category, parent, false)
        /**
         * The context comes from the fragment on every view creation; requireContext throws if the
         * fragment is not attached at that moment.
         */
        context = fragment.requireContext()
        return SubCategoryViewHolder(view as View)
    }

    override fun getItemCount(): Int {
        return subCategoriesList.size
    }

    override fun onBindViewHolder(holder: SubCategoryViewHolder, position: Int) {
        val category = subCategoriesList[position]
        if (AppPreferences.savedLanguage == "en") {

            holder.view.findViewById<TextView>(R.id.tvTitle).text = category.enName
        } else {
            holder.view.findViewById<TextView>(R.id.tvTitle).text = category.trName

        }

        // The branch is chosen when the row is tapped, from the bound category: hasSubCat true
        // goes down one more category level, and false starts a search instead.
        holder.view.findViewById<RelativeLayout>(R.id.rlTop).setOnClickListener {
            if(category.hasSubCat) {
                fragment.categorySelected(category,false)
            }else{
                fragment.goToSearch(category.shopStyleId)
            }
        }
    }



    fun updateSubCategoryList(newSubCategoriesList: List<CategoryData>) {
        subCategoriesList.clear()
        subCategoriesList.addAll(newSubCategoriesList)
        notifyDataSetChanged()
    }
}
