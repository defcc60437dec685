package com.jalvolia.marketingplatformsdk.notification.redux

import java.util.Date
import push.PushNotification

/**
 * Maps a notification to its initial state, stamped with the current time.
 */
internal class InitialNotificationStateMapper(
    private val storeFactory: NotificationStoreFactory
) : (PushNotification) -> Any? {
    override fun invoke(notification: PushNotification): Any? {
        // Each call reads the clock anew, so mapping the same notification twice stamps two
        // separate times.
        return storeFactory.mapper.mapNotification(
            notification.payload,
            Date()
        )
    }
}
