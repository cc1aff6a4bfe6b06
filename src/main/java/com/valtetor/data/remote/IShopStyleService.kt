/*
 * Declares the Retrofit GETs for browsing: brands, categories by id, and products filtered by one
 * parameters query string.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.response.BrandsResponse
import com.valtetor.data.model.response.CategoriesResponse
import com.valtetor.data.model.response.SsProductResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface IShopStyleService {

    @GET("getbrands")
    fun getBrands(@Query("is_popular") id: Int = 0): Single<BrandsResponse>

    @GET("category/getcategorylist")
    fun getCategories(@Query("id") id: Int): Single<CategoriesResponse>

    /**
     * All filters travel in the single parameters value, which Retrofit URL-encodes and sends as
     * one query value.
     */
    @GET("getproducts")
    fun getProducts(@Query("parameters") parameters: String): Single<SsProductResponse>
}
