/*
 * Forwards past and available award queries unchanged to an injected IAwardService.
 */
package com.valtetor.data.remote

import javax.inject.Inject

class AwardService @Inject constructor(
    private val api: IAwardService
) {
    fun getPastAwards() = api.getPastAwards()

    fun getAvailableAwards() = api.getAvailableAwards()
}
