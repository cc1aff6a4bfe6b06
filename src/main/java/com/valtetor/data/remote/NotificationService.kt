/*
 * Passes the notification count, list and mark-as-read calls straight to the injected
 * INotificationService and returns its cold Singles untouched. Each subscription sends a new
 * request, and subscribers choose schedulers and handle errors.
 */
package com.valtetor.data.remote

import com.valtetor.data.base.EmptyResponse
import com.valtetor.data.model.request.MarkAsReadRequest
import com.valtetor.data.model.response.NotificationCountResponse
import com.valtetor.data.model.response.NotificationsResponse

import io.reactivex.Single

import javax.inject.Inject

class NotificationService @Inject constructor(
    private val api: INotificationService
) {
    fun getNotificationCount(): Single<NotificationCountResponse> = api.getNotificationCount()

    fun getNotifications(): Single<NotificationsResponse> = api.getNotifications()

    fun markAsRead(marr: MarkAsReadRequest): Single<EmptyResponse> = api.markAsRead(marr)
}
