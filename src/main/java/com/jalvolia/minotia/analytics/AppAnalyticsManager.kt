/*
 * Forwards client-side analytics events pulled from the server to Firebase. After init, a
 * coroutine on the IO dispatcher loops with no exit: it sleeps, then pulls events for the device
 * install key only if the app is not backgrounded and the user is authenticated. Each event's map
 * becomes a Bundle logged as one Firebase event. The server may change the wait for later rounds.
 * Each call to init starts its own loop.
 */
package com.jalvolia.minotia.analytics

import android.content.Context
import android.os.Bundle
import com.jalvolia.minotia.background.BackgroundedProvider
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.minotia.common.system.UserAuthSystem
import com.jalvolia.minotia.cookies.CookieStoreSystem
import com.jalvolia.minotia.network.EventsService
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Provider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException

@Singleton
class AppAnalyticsManager @Inject constructor(
    @ApplicationContext context: Context,
    val userAuthSystem: Provider<UserAuthSystem>,
    val cookieStoreSystem: CookieStoreSystem,
    val eventsService: EventsService,
    val backgroundedProvider: BackgroundedProvider,
) {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun init() {
        // Set before the loop starts, so it is in place before any polled event is logged.
        firebaseAnalytics.setUserProperty("Android_App_Version", "3.0.253461900")

        // Polls client-side events and forwards them to Firebase while in the foreground and signed in.
        CoroutineScope(Dispatchers.IO).launch {
            // The wait in seconds starts at 20 and is replaced by the server's secondsToRePoll, so
            // a value of 60 makes the next wait 60000 ms.
            var secondsToRePoll = 20L

            while (true) {
                // The wait comes first, so the first pull happens one interval after init, and
                // skipped rounds still wait the full interval.
                delay(secondsToRePoll * 1000)
                if (!backgroundedProvider.isBackgrounded.value) {
                    // The auth system is fetched through its Provider on every round, and a null
                    // authentication counts as signed out.
                    val isUserLoggedInForClientSideAnalytics = with(userAuthSystem.get()) {
                        userAuthViewModel.userAuthState.value.authentication?.isAuthenticated() ?: false
                    }
                    if (isUserLoggedInForClientSideAnalytics) {
                        val deviceInstallKey = cookieStoreSystem.getStidnCookie()?.getDeviceInstallKey()
                        if (deviceInstallKey != null) {
                            val pullClientSideEventsResponse = eventsService.pullClientSideEvents(deviceInstallKey, "psxoffline")

                            if (pullClientSideEventsResponse.isSuccess()) {
                                val pullClientSideEventsResult = pullClientSideEventsResponse.value

                                pullClientSideEventsResult.events?.forEach { event ->
                                    val eventData = event.eventData
                                    if (eventData != null) {
                                        try {
                                            // A missing or non-string name becomes an empty event
                                            // name at logEvent, and the name key is also copied
                                            // into the Bundle.
                                            val trackingEventName = eventData["dk_etsdk_event"] as? String
                                            val trackingEventData = Bundle()

                                            for (key in eventData.keys) {
                                                // Any other value, including null, is stored as its
                                                // toString text.
                                                when (val value = eventData[key]) {
                                                    is String -> trackingEventData.putString(key, value)
                                                    is Boolean -> trackingEventData.putBoolean(key, value)
                                                    is Double -> if (value % 1 == 0.0) {
                                                        // Whole-number doubles are stored as longs, so 3.0
                                                        // becomes 3L while 2.5 stays a double.
                                                        trackingEventData.putLong(key, value.toLong())
                                                    } else {
                                                        trackingEventData.putDouble(key, value)
                                                    }
                                                    else -> trackingEventData.putString(key, value.toString())
                                                }
                                            }

                                            firebaseAnalytics.logEvent(trackingEventName ?: "", trackingEventData)
                                        } catch (e: JSONException) {
                                            // Only this event is dropped, and the remaining events
                                            // are still processed.
                                            DkLog.e("AppAnalyticsManager", "Unable to parse JSON from pullClientSideEvents", e)
                                        }
                                    }
                                }

                                // The wait only changes on a successful response that carries a
                                // value; otherwise the previous wait is kept.
                                pullClientSideEventsResult.secondsToRePoll?.let { requestedSecondsToRePoll ->
                                    secondsToRePoll = requestedSecondsToRePoll.toLong()
                                }
                            }

                            // These checks run after the success branch, whether or not the pull
                            // succeeded.
                            pullClientSideEventsResponse.errorCode()?.let { status ->
                                DkLog.log("AppAnalyticsManager", "HTTP Error while getting client side events: $status", null)
                            }

                            pullClientSideEventsResponse.exception()?.let { exception ->
                                DkLog.log("AppAnalyticsManager", exception.message, exception)
                            }
                        }
                    }
                }
            }
        }
    }
}
