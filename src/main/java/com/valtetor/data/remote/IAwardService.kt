/*
 * Declares two read-only Retrofit GETs for the user's awards, one for the awards still available
 * and one for the history of past awards, each as a cold Single.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.response.AvailableAwardsResponse
import com.valtetor.data.model.response.PastAwardsResponse

import io.reactivex.Single

import retrofit2.http.GET

interface IAwardService {
    @GET("award/getUserAward")
    fun getAvailableAwards(): Single<AvailableAwardsResponse>

    @GET("award/getUserAwardHistory")
    fun getPastAwards(): Single<PastAwardsResponse>
}
