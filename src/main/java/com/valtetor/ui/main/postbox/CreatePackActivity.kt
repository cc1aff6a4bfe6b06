/*
 * Builds a screen where the user enters a merchant, a product link, an optional note and a
 * packaging choice, then asks CreatePackViewModel to create a pack. onCreate wires the click
 * listeners, registers the LiveData observers, starts the entry animation and only then requests
 * the merchant list, so the merchants observer is already attached when that data arrives. The
 * observers turn a successful create into a toast plus finish(), and turn the merchant list into
 * autocomplete suggestions for the merchant field.
 */
package com.valtetor.ui.main.postbox

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.activity.viewModels

import com.valtetor.R
import com.valtetor.bottomsheet.common.ShowInfoBottomSheet
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.valtetor.viewmodel.main.postbox.CreatePackViewModel

import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_create_pack.*

@AndroidEntryPoint
class CreatePackActivity : Hilt_CreatePackActivity() {

    // Scoped to this activity by viewModels(), so the same instance and its LiveData survive
    // configuration changes.
    private val viewModel: CreatePackViewModel by viewModels()
    // Length in milliseconds of the slide back to the resting position.
    private val animationDuration = 400L

    // Assigned only when merchantsLiveData emits a non-null value, so reading it before then
    // throws UninitializedPropertyAccessException.
    private lateinit var merchants: List<String>
    private lateinit var adapter: ArrayAdapter<String>

    private lateinit var bottomSheet: ShowInfoBottomSheet


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_pack)

        ibBack.setOnClickListener {
            finish()
        }

        rlCreatePack.setOnClickListener {
            var merchantControl = false
            var linkControl = false

            // Errors are cleared on every click so that a field the user has since corrected loses
            // its old message.
            ilMerchant.error = null
            ilLink.error = null

            // Both checks run on their own, so an empty merchant and an empty link show two errors
            // at once; whitespace-only text such as "  " counts as empty.
            if (etMerchant.text.isNullOrBlank()) {
                ilMerchant.error = getString(R.string.fill_this_field)
            } else
                merchantControl = true

            if (etLink.text.isNullOrBlank()) {
                ilLink.error = getString(R.string.product_link_empty_error)
            } else
                linkControl = true

            // The note is not validated and may be an empty string.
            if (merchantControl && linkControl) {
                viewModel.createPack(
                    merchantName = etMerchant.text.toString(),
                    note = etNote.text.toString(),
                    keepOriginalPackaging = cbKeepOriginal.isChecked,
                    url = etLink.text.toString()
                )
            }


        }

        llReadNow.setOnClickListener {
            val rules = arrayListOf(
                getString(R.string.create_pack_rules_1),
                getString(R.string.create_pack_rules_2)
            )
            // A new sheet is built on each click and replaces the previous reference.
            bottomSheet = ShowInfoBottomSheet(R.string.rules, rules, R.string.create_pack_rules_bottom)
            bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        }

        observeLiveData()
        setupAnimation()
        viewModel.getMerchants()
    }

    private fun observeLiveData() {
        // Any non-null emission is treated as success: a short toast is shown and the screen
        // closes.
        viewModel.createPackLiveData.observe(this) {
            println(if (it != null) "createPackLiveData.observe" else "nil")
            it?.let {
                Toast.makeText(this,"Alışveriş oluşturuldu.",Toast.LENGTH_SHORT).show()
                finish()
            }
        }
        // True shows the progress indicator, false hides it, and null is ignored.
        viewModel.createPackLoading.observe(this) {
            it?.let {
                if (it)
                    showLoadingProgressBar()
                else
                    closeProgressBar()
            }
        }
        viewModel.createPackError.observe(this) {
            it?.let {
                println("createPackError.observe")
            }
        }

        // Each merchant is reduced to its name and the adapter is rebuilt, so etMerchant suggests
        // those names; data!! throws if the response carries null data.
        viewModel.merchantsLiveData.observe(this) {
            if (it == null) println("nil")
            it?.let {
                println("merchantsLiveData.observe data size "+ it.data!!.size)
                println(it.data)
                merchants = it.data!!.map {
                    it.name
                }
                println("merchantsLiveData.observe merchants size "+ merchants.size)
                adapter = ArrayAdapter(this,android.R.layout.simple_list_item_1,merchants)
                etMerchant.setAdapter(adapter)
            }
        }
        viewModel.merchantsLoading.observe(this) {
            it?.let {
                println("merchantsLoading.observe")
                println(it.toString())
            }
        }
        viewModel.merchantsError.observe(this) {
            it?.let {
                println("merchantsError.observe")
            }
        }

    }

    // Slides the content in from below, then reveals the back button
    private fun setupAnimation() {
        val animatorSet = AnimatorSet()

        // Moves the layout 500 px down in 10 ms, so it starts below its resting place.
        val objectAnimator = ObjectAnimator.ofFloat(
            relativeLayout,
            "translationY",
            500f
        )
        objectAnimator.duration = 10
        objectAnimator.start()

        val objectAnimator2 = ObjectAnimator.ofFloat(
            relativeLayout,
            "translationY",
            0f
        )
        // The 12 ms delay lets the 10 ms offset finish before the 400 ms slide back to 0 begins.
        objectAnimator2.startDelay = 12
        objectAnimator2.duration = animationDuration
        objectAnimator2.start()

        objectAnimator2.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Once the slide ends, the back button is shown and relativeLayout2 is removed from
            // the layout.
            override fun onAnimationEnd(animation: Animator) {
                ibBack.visible()
                relativeLayout2.gone()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSet.playSequentially(
            objectAnimator,
            objectAnimator2
        )
    }
}
