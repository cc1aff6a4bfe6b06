/*
 * Thin pass-through over IShopStyleService for products, categories and brands, returning each API
 * Single unchanged.
 */
package com.valtetor.data.remote

import com.valtetor.data.model.response.BrandsResponse
import com.valtetor.data.model.response.CategoriesResponse
import com.valtetor.data.model.response.SsProductResponse
import io.reactivex.Single
import javax.inject.Inject

@Suppress("unused")
class ShopStyleService @Inject constructor(
   private val api: IShopStyleService
){
    fun getProducts(parameters: String): Single<SsProductResponse> = api.getProducts(parameters)

    fun getCategories(id: Int): Single<CategoriesResponse> = api.getCategories(id)

    /**
     * Passes 1 to getBrands, unlike getBrands below, which calls it with no argument; both yield
     * the same response type.
     */
    fun getPopularBrands(): Single<BrandsResponse> = api.getBrands(1)

    fun getBrands(): Single<BrandsResponse> = api.getBrands()
}
