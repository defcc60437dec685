package com.minotia.notifications.network.services

import com.jalvolia.networking.calladapter.NetworkResult
import com.minotia.notifications.model.NotificationBulkRequest
import com.minotia.notifications.model.NotificationModel
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PUT
import retrofit2.http.Path

/** Interface that defines the notifications service endpoints. */
interface NotificationsService {
    /**
     * API that gets the list of Notifications for a given user.
     * @param userKey - the user id of the user that is making the request.
     * @return - a [List] of [NotificationModel]
     */
    @GET("/notifications/v2/users/{userKey}/list")
    suspend fun getNotifications(
        @Path("userKey") userKey: String,
    ): NetworkResult<List<NotificationModel>>

    /**
     * API that acknowledges a notification
     * @param userKey - the user id of the user that is making the request.
     * @param notificationId - the id of the notification being acknowledged
     * @param requestBody -  request body send to api
     * @return - a [NotificationModel]
     */
    @PUT("/notifications/v2/users/{userKey}/{notificationId}")
    suspend fun acknowledgeNotification(
        @Path("userKey") userKey: String,
        @Path("notificationId") notificationId: String,
        @Body requestBody: NotificationBulkRequest,
    ): NetworkResult<NotificationModel>

    /**
     * API that deletes a notification
     * @param userKey - the user id of the user that is making the request.
     * @param notificationId - the id of the notification being deleted
     */
    @DELETE("/notifications/v2/users/{userKey}/{notificationId}")
    suspend fun deleteNotification(
        @Path("userKey") userKey: String,
        @Path("notificationId") notificationId: String,
    ): NetworkResult<Any?>

    /**
     * API that acknowledge all notifications
     * @param userKey - the user id of the user that is making the request.
     * @param requestBody -  request body send to api
     */
    @PUT("/notifications/v2/users/{userKey}")
    suspend fun bulkAcknowledgeNotifications(
        @Path("userKey") userKey: String,
        @Body requestBody: NotificationBulkRequest,
    ): NetworkResult<Any?>

    /**
     * API that delete all notifications
     * @param userKey - the user id of the user that is making the request.
     * @param requestBody -  request body send to api
     */
    @HTTP(
        method = "DELETE",
        path = "/notifications/v2/users/{userKey}",
        hasBody = true
        )
    /**
     * Retrofit's plain DELETE annotation can't carry a body, so the generic HTTP annotation with
     * hasBody set to true is used to send the bulk request body with a DELETE. Switching to DELETE
     * would fail when Retrofit validates the method. The path has no notification id, so the body
     * alone decides which notifications are removed.
     */
    suspend fun bulkDeleteNotifications(
        @Path("userKey") userKey: String,
        @Body requestBody: NotificationBulkRequest,
    ): NetworkResult<Any?>
}
