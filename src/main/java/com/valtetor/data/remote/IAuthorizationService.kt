/*
 * Declares the Retrofit endpoints for account work: password and external sign-in, sign-up,
 * sending and checking a one-time code, and changing, resetting or renewing a password. It also
 * covers profile photo upload, reading and updating the current user, sign-out, membership payment
 * and contact messages. Each method is a cold Single that sends its request once subscribed. Only
 * signIn, externalSignIn, signup, uploadPhoto and getCurrentUser return a typed body; the rest
 * return EmptyResponse.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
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
import com.valtetor.data.model.response.CurrentUserResponse
import com.valtetor.data.model.response.SignInResponse
import com.valtetor.data.model.response.SignUpResponse
import com.valtetor.data.model.response.UploadPhotoResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface IAuthorizationService {

    @POST("user/signin")
    fun signIn(@Body signInRequest: SignInRequest): Single<SignInResponse>

    /**
     * Returns the same SignInResponse type as signIn, so one result handler can serve both sign-in
     * paths.
     */
    @POST("externallogin")
    fun externalSignIn(@Body signInRequest: ExternalSignInRequest): Single<SignInResponse>

    @POST("user/signup")
    fun signup(@Body signUpRequest: SignUpRequest): Single<SignUpResponse>

    @POST("sendotp")
    fun sendOtp(@Body sendOtpRequest: SendOtpRequest): Single<EmptyResponse>

    @POST("checkotp")
    fun verifyOtp(@Body verifyOtpRequest: VerifyOtpRequest): Single<EmptyResponse>

    @POST("user/changepassword")
    fun changePassword(@Body changePasswordRequest: ChangePasswordRequest): Single<EmptyResponse>

    @POST("user/newpassword")
    fun createNewPassword(@Body newPasswordRequest: NewPasswordRequest): Single<EmptyResponse>

    @POST("user/forgotpassword")
    fun forgotPassword(@Body forgotPasswordRequest: ForgotPasswordRequest): Single<EmptyResponse>

    @POST("uploadprofilephoto")
    fun uploadPhoto(@Body uploadPhotoRequest: UploadPhotoRequest): Single<UploadPhotoResponse>

    @GET("user/getcurrentuser")
    fun getCurrentUser(): Single<CurrentUserResponse>

    /**
     * Sign-out is a GET with no body, and its EmptyResponse carries nothing beyond success or
     * failure.
     */
    @GET("user/signout")
    fun signOut(): Single<EmptyResponse>

    /**
     * Sends a CurrentUserData model directly as the body rather than a class from the request
     * package.
     */
    @POST("contactinfo/update")
    fun update(@Body updateRequest: CurrentUserData): Single<EmptyResponse>

    @POST("payment/membership")
    fun membership(@Body membershipRequest: MembershipRequest): Single<EmptyResponse>

    @POST("user/contact")
    fun contact(@Body contactRequest: ContactRequest): Single<EmptyResponse>
}
