/*
 * Forwards each product call unchanged to the injected IProductService and returns its RxJava
 * Single as is. It covers listing favourites, fetching one product by id, adding a favourite and
 * checking one id's favourite status. It adds no caching, mapping or error handling.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.AddFavouriteRequest
import com.valtetor.data.model.response.FavouritesResponse
import com.valtetor.data.model.response.IsFavouriteResponse
import com.valtetor.data.model.response.SsProductResponse
import io.reactivex.Single
import javax.inject.Inject

@Suppress("unused")
class ProductService @Inject constructor(private val api: IProductService){
    fun getFavourites(): Single<FavouritesResponse> = api.getFavourites()

    fun getProduct(id: String): Single<SsProductResponse> = api.getProduct(id)

    /**
     * The request object is passed through as given; any validation is up to the API layer.
     */
    fun addFavourite(addFavouriteRequest: AddFavouriteRequest): Single<EmptyResponse> = api.addFavourite(addFavouriteRequest)

    fun isFavourite(id: String): Single<IsFavouriteResponse> = api.isFavourite(id)
}
