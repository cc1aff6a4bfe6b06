/*
 * Declares the Retrofit endpoints for a single product and for favourites: fetching a product by
 * id, checking and adding a favourite, and listing favourites. getProduct shares its
 * SsProductResponse type with IShopStyleService.getProducts.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.AddFavouriteRequest
import com.valtetor.data.model.response.FavouritesResponse
import com.valtetor.data.model.response.IsFavouriteResponse
import com.valtetor.data.model.response.SsProductResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IProductService {

    @GET("products/{product_id}")
    fun getProduct(@Path("product_id") productId: String): Single<SsProductResponse>

    @POST("isfavourite/{product_id}")
    fun isFavourite(@Path("product_id") productId: String): Single<IsFavouriteResponse>

    @POST("favourite/add")
    fun addFavourite(@Body addFavouriteRequest: AddFavouriteRequest): Single<EmptyResponse>

    @GET("favourite/list")
    fun getFavourites(): Single<FavouritesResponse>
}
