/*
 * Estimates a cargo fee and shows it as a dollar total. It works either from a running pound sum
 * built up from picked item categories, or from a typed weight and three box sides. The public
 * methods categoryItemSelected, categoryItemsCleared and changeTotalLbsFromCategory update the
 * pound sum and switch feeType to CATEGORY. Typing into any of the four inputs disables the
 * category list and switches feeType to FIELD. The calculate button reads feeType, the pound sum
 * and the two unit fields, so it prices by whichever mode was set last. Reset clears the inputs,
 * re-enables the list and returns feeType to null.
 */
package com.valtetor.ui.main.profile

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.adapter.main.profile.CargoItemAdapter
import com.valtetor.base.AIActivity
import com.valtetor.data.item.CargoItem
import com.valtetor.utils.aienum.CalculateCargoType
import com.valtetor.utils.aienum.MeasureType
import com.valtetor.utils.aienum.WeightType
import com.valtetor.utils.extension.gone
import com.valtetor.utils.extension.visible
import com.google.android.material.textfield.TextInputLayout
import kotlin.math.ceil
import kotlin.math.roundToInt

class CargoFeeActivity : AIActivity() {

    /**
     * Built in onCreate with this activity. The reset button and the text watchers call its
     * resetIt, enableIt and disableIt, so it must be assigned before any listener can fire.
     */
    private lateinit var adapter: CargoItemAdapter

    /**
     * Fixed category catalogue, filled once by addListItems and then handed to the adapter.
     */
    private lateinit var itemList: ArrayList<CargoItem>

    /**
     * Chooses the pricing path on calculate: CATEGORY after a category pick, FIELD once any input
     * has text, and null after reset or before any choice. When it is null the total shows $ 0,00.
     */
    private var feeType: CalculateCargoType? = null

    /**
     * Reset to zero on every calculate click. It is kept as a field only so the display line can
     * read it.
     */
    private var totalFee: Int = 0

    /**
     * Running pound sum from category picks. changeTotalLbsFromCategory raises or lowers it, and
     * enableFields zeroes it.
     */
    private var totalLbsFromCategory = 0

    /**
     * Unit applied to the weight input in the FIELD calculation. It is toggled together with the
     * tvWeight label.
     */
    private var selectedWeight = WeightType.KG

    /**
     * One unit for all three sides. Tapping the width, height or depth label flips it for all of
     * them.
     */
    private var selectedMeasure = MeasureType.CM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cargo_fee)

        findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }

        // Opens ContactUsActivity on top. This screen is not finished, so it stays on the back
        // stack.
        findViewById<LinearLayout>(R.id.llAction).setOnClickListener {
            startActivity(Intent(this, ContactUsActivity::class.java))
        }

        // The adapter starts on an empty list because itemList is only filled by the next call.
        // updateItemList then hands it the full catalogue.
        itemList = arrayListOf()
        adapter = CargoItemAdapter(arrayListOf(), this)

        addListItems()

        // Categories scroll horizontally in a single row.
        findViewById<RecyclerView>(R.id.rvItems).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvItems).adapter = adapter
        adapter.updateItemList(itemList)

        // Listeners are wired only after the adapter exists, since each of them calls into it.
        setupClicks()
        setupTextWatcher()

    }

    /**
     * Shows the four input frames and sets feeType to CATEGORY, so the next calculation uses the
     * category pound sum. totalLbsFromCategory is left untouched, so earlier picks still count.
     */
    private fun disableFields() {
        findViewById<FrameLayout>(R.id.flWeight).visible()
        findViewById<FrameLayout>(R.id.flWidth).visible()
        findViewById<FrameLayout>(R.id.flHeight).visible()
        findViewById<FrameLayout>(R.id.flDepth).visible()
        feeType = CalculateCargoType.CATEGORY
    }

    /**
     * Hides the four input frames and zeroes the category pound sum. feeType is left unchanged, so
     * a caller that needs a fresh state must clear it itself, as the reset button does.
     */
    private fun enableFields() {
        totalLbsFromCategory = 0
        findViewById<FrameLayout>(R.id.flWeight).gone()
        findViewById<FrameLayout>(R.id.flWidth).gone()
        findViewById<FrameLayout>(R.id.flHeight).gone()
        findViewById<FrameLayout>(R.id.flDepth).gone()
    }

    private fun setupClicks() {
        findViewById<Button>(R.id.btnReset).setOnClickListener {
            adapter.resetIt()

            // Clearing each input fires its text watcher with empty text. The watchers set FIELD
            // only for non-empty text, so clearing never switches the mode.
            findViewById<TextInputLayout>(R.id.ilWeight).editText!!.text.clear()
            findViewById<TextInputLayout>(R.id.ilWidth).editText!!.text.clear()
            findViewById<TextInputLayout>(R.id.ilHeight).editText!!.text.clear()
            findViewById<TextInputLayout>(R.id.ilDepth).editText!!.text.clear()


            enableFields()
            // Called explicitly because a watcher re-enables the list only when all four inputs
            // are empty at the moment one of them changes.
            adapter.enableIt()
            findViewById<TextView>(R.id.tvTotal).text = "$ 0,00"

            // Cleared after enableFields, so the next calculation shows $ 0,00 until a new pick or
            // input sets a mode.
            feeType = null
        }

        findViewById<TextView>(R.id.tvWeight).setOnClickListener {
            // Reads the label's current text to decide the direction of the flip, so the label and
            // selectedWeight always change together.
            if (findViewById<TextView>(R.id.tvWeight).text == "KG") {
                findViewById<TextView>(R.id.tvWeight).text = "LBS"
                selectedWeight = WeightType.LBS
            } else {
                findViewById<TextView>(R.id.tvWeight).text = "KG"
                selectedWeight = WeightType.KG
            }
        }

        findViewById<TextView>(R.id.tvWidth).setOnClickListener {
            // The width, height and depth handlers all test tvWidth's text and rewrite all three
            // labels. This keeps the three labels and selectedMeasure on one shared unit. The inch
            // label comes from a string resource, so only the literal CM is compared.
            if (findViewById<TextView>(R.id.tvWidth).text == "CM") {
                findViewById<TextView>(R.id.tvWidth).text = getString(R.string.inch)
                findViewById<TextView>(R.id.tvHeight).text = getString(R.string.inch)
                findViewById<TextView>(R.id.tvDepth).text = getString(R.string.inch)
                selectedMeasure = MeasureType.INCH
            } else {
                findViewById<TextView>(R.id.tvWidth).text = "CM"
                findViewById<TextView>(R.id.tvHeight).text = "CM"
                findViewById<TextView>(R.id.tvDepth).text = "CM"
                selectedMeasure = MeasureType.CM
            }
        }

        findViewById<TextView>(R.id.tvHeight).setOnClickListener {
            // Same toggle as the width label, keyed on tvWidth.
            if (findViewById<TextView>(R.id.tvWidth).text == "CM") {
                findViewById<TextView>(R.id.tvWidth).text = getString(R.string.inch)
                findViewById<TextView>(R.id.tvHeight).text = getString(R.string.inch)
                findViewById<TextView>(R.id.tvDepth).text = getString(R.string.inch)
                selectedMeasure = MeasureType.INCH
            } else {
                findViewById<TextView>(R.id.tvWidth).text = "CM"
                findViewById<TextView>(R.id.tvHeight).text = "CM"
                findViewById<TextView>(R.id.tvDepth).text = "CM"
                selectedMeasure = MeasureType.CM
            }
        }

        findViewById<TextView>(R.id.tvDepth).setOnClickListener {
            // Same toggle again, keyed on tvWidth.
            if (findViewById<TextView>(R.id.tvWidth).text == "CM") {
                findViewById<TextView>(R.id.tvWidth).text = getString(R.string.inch)
                findViewById<TextView>(R.id.tvHeight).text = getString(R.string.inch)
                findViewById<TextView>(R.id.tvDepth).text = getString(R.string.inch)
                selectedMeasure = MeasureType.INCH
            } else {
                findViewById<TextView>(R.id.tvWidth).text = "CM"
                findViewById<TextView>(R.id.tvHeight).text = "CM"
                findViewById<TextView>(R.id.tvDepth).text = "CM"
                selectedMeasure = MeasureType.CM
            }
        }


        findViewById<RelativeLayout>(R.id.rlCalculate).setOnClickListener {
            // Recomputes the fee for the current mode and writes it to tvTotal. With feeType null,
            // totalFee stays 0.
            totalFee = 0
            // Calculate cargo fee and set
            if (feeType != null) {
                if (feeType == CalculateCargoType.CATEGORY) {
                    // Category pricing is 22 plus 6 per pound, with no floor. A 5 lb sum gives 22
                    // + 30 = 52, and a sum of 0 shows $ 0,00.
                    totalFee = if (totalLbsFromCategory != 0) 22 + (totalLbsFromCategory * 6) else 0
                } else if (feeType == CalculateCargoType.FIELD) {
                    var weight = 0.0
                    try {
                        weight = findViewById<TextInputLayout>(R.id.ilWeight).editText!!.text.toString().toDouble()
                    } catch (e: Exception) {

                    }
                    // Each side defaults to 1, so a blank side leaves the product unchanged in the
                    // inch branch. In the cm branch, 1 cm rounds to 0 inches and zeroes the
                    // product.
                    var width = 1.0
                    try {
                        width = findViewById<TextInputLayout>(R.id.ilWidth).editText!!.text.toString().toDouble()
                    } catch (e: Exception) {

                    }
                    var height = 1.0
                    try {
                        height = findViewById<TextInputLayout>(R.id.ilHeight).editText!!.text.toString().toDouble()
                    } catch (e: Exception) {

                    }
                    var depth = 1.0
                    try {
                        depth = findViewById<TextInputLayout>(R.id.ilDepth).editText!!.text.toString().toDouble()
                    } catch (e: Exception) {

                    }

                    // KG is converted to pounds and rounded up. For 5 kg, 5*2.20462 = 11.02, so
                    // ceil gives 12 lbs. LBS input is rounded up the same way.
                    val realWeight =
                        if (selectedWeight == WeightType.KG) {
                            ceil(weight * 2.20462).toInt()
                        } else {
                            ceil(weight * 1).toInt()
                        }

                    // Each cm side is rounded to whole inches before multiplying, then divided by
                    // 139 and rounded. For 30x20x10 cm that gives 12*8*4 = 384, and 384/139 =
                    // 2.76, which rounds to 3 lbs. The inch branch also rounds, so the same 12x8x4
                    // in gives 3.
                    val dimensionalWeight =
                        if (selectedMeasure == MeasureType.CM) {
                            ((width / 2.54).roundToInt() * (height / 2.54).roundToInt() * (depth / 2.54).roundToInt() / 139.0).roundToInt().toInt()
                        } else {
                            (width * height * depth / 139).roundToInt()
                        }

                    // The larger of actual and dimensional pounds is billed. On a tie the else
                    // branch uses the dimensional value, which is equal. For 5 kg (12 lbs) in a
                    // 30x20x10 cm box (3 lbs), the charge is 22 + 12 * 6 = 94.
                    totalFee = if (realWeight > dimensionalWeight) {
                        22 + (realWeight * 6)
                    } else {
                        22 + (dimensionalWeight * 6)
                    }
                    // This floor applies only to FIELD pricing. Since 28 equals 22 + 6, any result
                    // of 0 billed pounds is raised to the one-pound price.
                    if (totalFee < 28) totalFee = 28
                }
            }

            // Always a whole number followed by a literal ,00, for example $ 94,00.
            findViewById<TextView>(R.id.tvTotal).text = "$ $totalFee,00"
        }
    }

    /**
     * Public hook that switches to category pricing. Nothing in this class calls it.
     */
    fun categoryItemSelected() {
        disableFields()
    }

    /**
     * Public hook that hides the inputs and zeroes the pound sum. feeType keeps its current value.
     */
    fun categoryItemsCleared() {
        enableFields()
    }

    /**
     * Installs the same watcher on each of the four inputs. The four differ only in which other
     * three inputs they check.
     */
    private fun setupTextWatcher() {

        findViewById<TextInputLayout>(R.id.ilWeight).editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Any text sets FIELD and disables the category list. Emptying this field
                // re-enables the list only if width, height and depth are empty too. feeType stays
                // FIELD either way.
                if (s.toString().isEmpty()) {
                    if (findViewById<TextInputLayout>(R.id.ilWidth).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilHeight).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilDepth).editText!!.text.toString().isEmpty()
                    ) {
                        adapter.enableIt()
                    }
                } else {
                    adapter.disableIt()
                    feeType = CalculateCargoType.FIELD
                }
            }
        })

        findViewById<TextInputLayout>(R.id.ilWidth).editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Same rule for the width input, checking weight, height and depth.
                if (s.toString().isEmpty()) {
                    if (findViewById<TextInputLayout>(R.id.ilWeight).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilHeight).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilDepth).editText!!.text.toString().isEmpty()
                    ) {
                        adapter.enableIt()
                    }
                } else {
                    adapter.disableIt()
                    feeType = CalculateCargoType.FIELD
                }
            }
        })

        findViewById<TextInputLayout>(R.id.ilHeight).editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Same rule for the height input, checking width, weight and depth.
                if (s.toString().isEmpty()) {
                    if (findViewById<TextInputLayout>(R.id.ilWidth).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilWeight).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilDepth).editText!!.text.toString().isEmpty()
                    ) {
                        adapter.enableIt()
                    }
                } else {
                    adapter.disableIt()
                    feeType = CalculateCargoType.FIELD
                }
            }
        })

        findViewById<TextInputLayout>(R.id.ilDepth).editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Same rule for the depth input, checking width, height and weight.
                if (s.toString().isEmpty()) {
                    if (findViewById<TextInputLayout>(R.id.ilWidth).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilHeight).editText!!.text.toString().isEmpty() &&
                        findViewById<TextInputLayout>(R.id.ilWeight).editText!!.text.toString().isEmpty()
                    ) {
                        adapter.enableIt()
                    }
                } else {
                    adapter.disableIt()
                    feeType = CalculateCargoType.FIELD
                }
            }
        })
    }

    /**
     * Fills the fixed catalogue in display order. Each entry pairs a drawable, a localized label
     * and an integer.
     */
    private fun addListItems() {
        itemList.add(CargoItem(R.drawable.ic_bag, getString(R.string.bag), 3))
        itemList.add(CargoItem(R.drawable.ic_ugly_sweater, getString(R.string.sweater), 3))
        itemList.add(CargoItem(R.drawable.ic_boot, getString(R.string.boot), 4))
        itemList.add(CargoItem(R.drawable.ic_high_heel_boot, getString(R.string.high_heel_boot), 4))
        itemList.add(CargoItem(R.drawable.ic_accessories, getString(R.string.accessories), 3))
        itemList.add(CargoItem(R.drawable.ic_magazine, getString(R.string.magazine), 1))
        itemList.add(CargoItem(R.drawable.ic_electronics, getString(R.string.electronics), 2))
        itemList.add(CargoItem(R.drawable.ic_tshirt, getString(R.string.tshirt), 1))
        itemList.add(CargoItem(R.drawable.ic_high_heels, getString(R.string.shoes), 3))
        itemList.add(CargoItem(R.drawable.ic_book, getString(R.string.book), 3))
        itemList.add(CargoItem(R.drawable.ic_jeans, getString(R.string.jeans), 3))
        itemList.add(CargoItem(R.drawable.ic_sunglasses, getString(R.string.sunglasses), 1))
        itemList.add(CargoItem(R.drawable.ic_sneaker, getString(R.string.sneakers), 3))
    }

    fun changeTotalLbsFromCategory(lbs: Int, process: String) {
        // Adds lbs when process is "+" and subtracts it for any other string. For example, "+"
        // with 3 followed by "-" with 3 returns the sum to where it started.
        if (process == "+") totalLbsFromCategory += lbs else totalLbsFromCategory -= lbs
    }
}
