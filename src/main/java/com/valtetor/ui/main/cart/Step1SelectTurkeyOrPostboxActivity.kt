/*
 * Runs the first cart step, where the user picks Turkey or postbox delivery. Tapping a row or its
 * checkbox checks that option, unchecks the other and stores the choice in cartTo. Continue reads
 * cartTo. It sends POSTBOX to CartPackagingActivity and TURKEY to Step2SelectAddressActivity, and
 * both intents carry the totalPrice and sitePrice extras.
 */
package com.valtetor.ui.main.cart

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.utils.aienum.CartTo

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_cart_step_1.*

@AndroidEntryPoint
class Step1SelectTurkeyOrPostboxActivity : AIActivity() {

    private var sitePrice: Double = 0.0

    private var totalPrice: Double = 0.0

    // Stays null until the user taps an option, and Continue will not move on while it is null.
    private var cartTo: CartTo? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cart_step_1)

        ibBack.setOnClickListener {
            finish()
        }

        clPostbox.setOnClickListener {

            cbTurkey.isChecked = false
            cbPostbox.isChecked = true
            cartTo = CartTo.POSTBOX

        }

        clTurkey.setOnClickListener {

            cbPostbox.isChecked = false
            cbTurkey.isChecked = true
            cartTo = CartTo.TURKEY
        }
        // A checked option can't be unchecked by tapping it again
        cbPostbox.setOnClickListener {

            // A CheckBox toggles itself before its click listener runs. So an unchecked state here
            // means the user tapped the box that was already checked, and it is checked again with
            // cartTo left as it was.
            if (!cbPostbox.isChecked){
                cbPostbox.isChecked = true
                return@setOnClickListener
            }
            cbTurkey.isChecked = false
            cartTo = CartTo.POSTBOX
        }

        cbTurkey.setOnClickListener {
            if (!cbTurkey.isChecked){
                cbTurkey.isChecked = true
                return@setOnClickListener
            }
            cbPostbox.isChecked = false
            cartTo = CartTo.TURKEY
        }




        rlContinue.setOnClickListener {

            if (cartTo != null){

                // Any non-null value other than POSTBOX, which here is TURKEY, goes to the address
                // step.
                if (cartTo == CartTo.POSTBOX){
                    val intent = Intent(this, CartPackagingActivity::class.java)
                    intent.putExtra("totalPrice", totalPrice)
                    intent.putExtra("sitePrice", sitePrice)
                    startActivity(intent)
                }else{
                    val intent = Intent(this, Step2SelectAddressActivity::class.java)
                    intent.putExtra("totalPrice", totalPrice)
                    intent.putExtra("sitePrice", sitePrice)
                    startActivity(intent)
                }

            }else{
                // Shown when neither option has been picked, and the screen stays as it is.
                Toast.makeText(this,"Lütfen siparişinizin nereye gönderileceğini seçiniz.",Toast.LENGTH_SHORT).show()
            }
        }
    }

}
