/*
 * Wraps the notifications service's calls for one user and turns each NetworkResult into a
 * NotificationsResult. Every public method is a suspend call that forwards its arguments and then
 * passes through toResult. toResult puts the payload in body, or the method's empty value when
 * there is none, along with the result's error code and exception. A failed inbox load therefore
 * still carries a body (an empty list), and only isSuccess tells it apart from an empty inbox.
 */
package com.minotia.notifications.repository

import com.jalvolia.networking.calladapter.NetworkResult
import com.minotia.notifications.model.NotificationBulkRequest
import com.minotia.notifications.model.NotificationModel
import com.minotia.notifications.network.services.NotificationsService
import javax.inject.Inject

/**
 * A notifications call's outcome: [body] on success, the HTTP [statusCode] of an error answer, or
 * the [error] of a call that got no answer.
 */
data class NotificationsResult<T>(val body: T, val statusCode: Int? = null, val error: Throwable? = null) {
    /**
     * True only when neither an error code nor an exception was recorded; the body alone says
     * nothing, since a failure carries the empty value too.
     */
    val isSuccess: Boolean get() = statusCode == null && error == null
}

/** The notifications API for one user's inbox. */
class NotificationsRepository @Inject constructor(private val service: NotificationsService) {

    suspend fun getNotifications(userId: String): NotificationsResult<List<NotificationModel>> =
        service.getNotifications(userId).toResult(emptyList())

    /**
     * Acknowledging one notification still sends a bulk request body, built with the status string
     * "Acknowledged".
     */
    suspend fun acknowledgeNotification(userId: String, notificationId: String): NotificationsResult<Any?> =
        service.acknowledgeNotification(userId, notificationId, NotificationBulkRequest("Acknowledged")).toResult(null)

    suspend fun deleteNotification(userId: String, notificationId: String): NotificationsResult<Any?> =
        service.deleteNotification(userId, notificationId).toResult(null)

    suspend fun bulkAcknowledgeNotifications(userId: String, request: NotificationBulkRequest): NotificationsResult<Any?> =
        service.bulkAcknowledgeNotifications(userId, request).toResult(null)

    suspend fun bulkDeleteNotifications(userId: String, request: NotificationBulkRequest): NotificationsResult<Any?> =
        service.bulkDeleteNotifications(userId, request).toResult(null)

    /**
     * empty is used only when data() is null: a getNotifications call with no payload gives body =
     * emptyList(), and the write calls give body = null.
     */
    private fun <T> NetworkResult<T>.toResult(empty: T): NotificationsResult<T> =
        NotificationsResult(data() ?: empty, errorCode(), getException())
}
