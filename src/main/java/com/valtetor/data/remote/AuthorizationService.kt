/*
 * Passes sign-in, sign-up, password, profile, photo, contact and one-time-code operations straight
 * to an injected IAuthorizationService and returns each result unchanged. The class keeps only
 * that api reference, so it adds no validation, retries or caching. It also enforces no order
 * between related calls such as signIn and getCurrentUser, or sendOtp and verifyOtp.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.data.model.request.ChangePasswordRequest
import com.valtetor.data.model.request.ContactRequest
import com.valtetor.data.model.request.ExternalSignInRequest
import com.valtetor.data.model.request.ForgotPasswordRequest
import com.valtetor.data.model.request.MembershipRequest
import com.valtetor.data.model.request.NewPasswordRequest
import com.valtetor.data.model.request.SendOtpRequest
import com.valtetor.data.model.request.SignInRequest
import com.valtetor.data.model.request.SignUpRequest
import com.valtetor.data.model.request.UploadPhotoRequest
import com.valtetor.data.model.request.VerifyOtpRequest

import javax.inject.Inject

class AuthorizationService @Inject constructor(
    private val api: IAuthorizationService
) {
    fun signIn(sir: SignInRequest) = api.signIn(sir)

    fun getCurrentUser() = api.getCurrentUser()

    /**
     * The public name externalLogin forwards to the api's externalSignIn.
     */
    fun externalLogin(sir: ExternalSignInRequest) = api.externalSignIn(sir)

    fun forgotPassword(fpr: ForgotPasswordRequest) = api.forgotPassword(fpr)

    fun createNewPassword(npr: NewPasswordRequest) = api.createNewPassword(npr)

    fun changePassword(cpr: ChangePasswordRequest) = api.changePassword(cpr)

    fun signUp(sur: SignUpRequest) = api.signup(sur)

    fun membership(mr: MembershipRequest) = api.membership(mr)

    fun signOut() = api.signOut()

    /**
     * Unlike the other methods here, this takes a CurrentUserData object as is rather than a
     * dedicated request type.
     */
    fun update(ur:CurrentUserData) = api.update(ur)

    fun uploadPhoto(upr: UploadPhotoRequest) = api.uploadPhoto(upr)

    fun contact(cr:ContactRequest) = api.contact(cr)

    fun sendOtp(sor: SendOtpRequest) = api.sendOtp(sor)

    fun verifyOtp(ovr: VerifyOtpRequest) = api.verifyOtp(ovr)
}
