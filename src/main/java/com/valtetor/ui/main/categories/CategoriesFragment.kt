/*
 * Browses categories on two levels: a two-column grid of top-level categories and, once one is
 * picked, a list of its children under a title. categorySelected records each pick in
 * selectedCategories, keeps its shopStyleId for the "see all" search and asks the view model for
 * that category's children. The sub-category observer then swaps the grid for the list and hides
 * the activity toolbar, and the back button walks the recorded path in reverse. The toolbar and
 * progress-bar calls cast the host to MainActivity.
 */
package com.valtetor.ui.main.categories

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.categories.SquareCategoriesAdapter
import com.valtetor.adapter.main.categories.SubCategoriesAdapter
import com.valtetor.base.AIApplication
import com.valtetor.data.model.data.CategoryData
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.home.SearchActivity
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.categories.CategoriesViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CategoriesFragment : Hilt_CategoriesFragment() {

    private val viewModel: CategoriesViewModel by viewModels()

    private lateinit var squareCategoriesAdapter: SquareCategoriesAdapter
    private lateinit var subCategoriesAdapter: SubCategoriesAdapter

    private lateinit var categories: List<CategoryData>
    private lateinit var subCategories: List<CategoryData>
    /**
     * shopStyleId of the category now on screen. It is empty until one is chosen and is passed to
     * the search unchanged.
     */
    private var parentCategory: String = ""

    /**
     * Path from the top-level pick down to the level on screen. The last element is the level
     * being shown.
     */
    private var selectedCategories: MutableList<CategoryData> = mutableListOf()

    companion object {
        fun newInstance() = CategoriesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    /**
     * Brings back the toolbar that the sub-category view may have hidden.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as MainActivity).toolbarVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A category waiting in AIApplication.lastSelectedCategory opens at once as a new level.
        // It is then cleared, so the next view creation starts at the grid.
        if (AIApplication.lastSelectedCategory != null) {
            categorySelected(AIApplication.lastSelectedCategory!!, false)
            AIApplication.lastSelectedCategory = null
        }

        // Step back one category level, or return to the top-level grid
        requireView().findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            // With only one level in the path, back empties it and returns to the top-level grid.
            if (selectedCategories.size == 1) {
                selectedCategories.clear()
                requireView().findViewById<RelativeLayout>(R.id.rlSubCategories).gone()
                requireView().findViewById<RecyclerView>(R.id.rvCategories).visible()
                (activity as MainActivity).toolbarVisible()
            }
            else {
                // Otherwise the parent is reloaded with fromBack true, so it is not pushed again,
                // and then the current level is dropped. For example, the path [A, B, C] reloads B
                // and becomes [A, B].
                categorySelected(selectedCategories[selectedCategories.size - 2], true)
                selectedCategories.remove(selectedCategories.last())
            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlSeeAll).setOnClickListener {
            goToSearch(parentCategory)
        }

        squareCategoriesAdapter = SquareCategoriesAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.rvCategories).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rvCategories).adapter = squareCategoriesAdapter

        subCategoriesAdapter = SubCategoriesAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.rvSubCategories).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvSubCategories).adapter = subCategoriesAdapter

        // Requests the top-level list with id 0. The grid fills when getCategoriesLiveData emits.
        viewModel.getCategories(0)

        observeLiveData()
    }

    /**
     * Opens SearchActivity with the category under "category" and a "fromCategories" flag. The
     * pending-transition override and FLAG_ACTIVITY_NO_ANIMATION both suppress the switch
     * animation.
     */
    fun goToSearch(cat: String) {
        val intent = Intent(requireActivity(), SearchActivity::class.java)
        intent.putExtra("category", cat)
        intent.putExtra("fromCategories", true)
        requireActivity().overridePendingTransition(0, 0)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        requireActivity().startActivity(intent)
    }

    private fun observeLiveData() {
        // A null emission is only logged. A non-null one must carry non-null data, or the !!
        // throws.
        viewModel.getCategoriesLiveData.observe(viewLifecycleOwner) { response ->
            if(response!=null){
                println("getCategoriesLiveData.observe data size ${response.data!!.size}")
                categories = response.data!!
                squareCategoriesAdapter.updateCategoriesList(categories)
            }else{
                println("nil")
            }
        }

        // Errors are only logged, and the screen stays as it was.
        viewModel.getCategoriesError.observe(viewLifecycleOwner) { response ->
            if(response!=null){
                println("getCategoriesError.observe")
            }
        }

        // Every sub-category response, including one caused by a back step, shows the list panel
        // and hides both the grid and the toolbar.
        viewModel.getSubCategoriesLiveData.observe(viewLifecycleOwner) { response ->
            if(response!=null){
                println("getSubCategoriesLiveData.observe data size ${response.data!!.size}")
                subCategories = response.data!!
                subCategoriesAdapter.updateSubCategoryList(subCategories)
                requireView().findViewById<RelativeLayout>(R.id.rlSubCategories).visible()
                requireView().findViewById<RecyclerView>(R.id.rvCategories).gone()
                (activity as MainActivity).toolbarGone()
            }else{
                println("nil")
            }
        }

        viewModel.getSubCategoriesError.observe(viewLifecycleOwner) { response ->
            if(response!=null){
                println("getSubCategoriesError.observe")
            }
        }

        // The loading flag shows or closes the activity's progress bar, and a null value is
        // ignored.
        viewModel.screenLoading.observe(viewLifecycleOwner) { response ->
            if(response!=null){
                if (response) {
                    (activity as MainActivity).showLoadingProgressBar()
                }else{
                    (activity as MainActivity).closeProgressBar()
                }
            }
        }
    }

    /**
     * fromBack false pushes cat onto the path, while true means cat is already in it. In both
     * cases the title shows trName and the children of cat.id are requested.
     */
    fun categorySelected(cat: CategoryData, fromBack: Boolean) {
        if (!fromBack) {
            selectedCategories.add(cat)
        }
        parentCategory = cat.shopStyleId
        requireView().findViewById<TextView>(R.id.tvTitle).text = cat.trName
        viewModel.getCategories(cat.id)
    }
}
