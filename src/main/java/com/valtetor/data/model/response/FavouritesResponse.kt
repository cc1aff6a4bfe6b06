/*
 * Fixes AIResponse's type argument to List<FavouriteData> as a named class.
 */
package com.valtetor.data.model.response

import com.valtetor.data.base.AIResponse
import com.valtetor.data.model.data.FavouriteData

class FavouritesResponse : AIResponse<List<FavouriteData>>()
