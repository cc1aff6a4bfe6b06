/*
 * Declares an empty ViewModel that holds no state and has no methods.
 */
package com.valtetor.viewmodel.signup

import androidx.lifecycle.ViewModel

class SignupSecondViewModel : ViewModel()
