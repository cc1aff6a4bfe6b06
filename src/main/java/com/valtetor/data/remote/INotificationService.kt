/*
 * Declares the Retrofit endpoints for notifications: a count, the full list and marking as read,
 * each a cold Single; NotificationService wraps all three unchanged.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.MarkAsReadRequest
import com.valtetor.data.model.response.NotificationCountResponse
import com.valtetor.data.model.response.NotificationsResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface INotificationService {

    @GET("getnotificationcount")
    fun getNotificationCount(): Single<NotificationCountResponse>

    @GET("getnotificationlist")
    fun getNotifications(): Single<NotificationsResponse>

    /**
     * The MarkAsReadRequest body says which notifications are marked; nothing is sent in the path.
     */
    @POST("postnotificationasread")
    fun markAsRead(@Body markAsReadRequest: MarkAsReadRequest): Single<EmptyResponse>
}
