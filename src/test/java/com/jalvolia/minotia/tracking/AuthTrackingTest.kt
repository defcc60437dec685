package com.jalvolia.minotia.tracking

import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.common.auth.AuthFlowStarted
import com.jalvolia.minotia.tracking.common.auth.AuthCancelled
import com.jalvolia.minotia.tracking.common.auth.AuthSessionManager
import com.jalvolia.minotia.tracking.common.auth.AuthStarted
import com.jalvolia.minotia.tracking.common.auth.createAuthTrackingMiddleware
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.jalvolia.tracking.manager.TrackingEvent
import com.jalvolia.tracking.manager.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Auth actions become tracking events that reach the TrackingManager through the coordinator. */
class AuthTrackingTest {
    private val sent = mutableListOf<TrackingEvent>()
    private val manager = object : TrackingManager {
        override fun track(event: TrackingEvent) { sent += event }
        override fun setUserKey(userKey: String?) = Unit
    }

    private val store = createStore(
        { state: Any?, _ -> state },
        null,
        applyMiddleware(
            listOf(createTrackingMiddleware<Any?>(TrackingCoordinator(manager)), createAuthTrackingMiddleware(AuthSessionManager())),
        ),
    )

    @Test
    fun loginStartIsSentWithItsSessionFlowAndLink() {
        store.dispatch(AuthStarted(AuthFlow.LOGIN, "app://promo"))

        val event = sent.single()
        assertEquals("startLogin", event.descriptor.name)
        assertEquals("login", event.properties["authFlow"])
        assertEquals("app://promo", event.properties["deepLinkUrl"])
        assertNotNull(event.properties["sessionId"])
    }

    @Test
    fun flowStartIsReportedAsASwitchToTheOtherFlow() {
        store.dispatch(AuthFlowStarted(AuthFlow.LOGIN))

        assertEquals(listOf("switchToRegistration"), sent.map { it.descriptor.name })
    }

    @Test
    fun leavingTheFlowReportsItsElapsedMillisAsAWholeNumber() {
        store.dispatch(AuthStarted(AuthFlow.LOGIN, null))
        store.dispatch(AuthCancelled(AuthFlow.LOGIN))

        val elapsedMs = sent.last().properties["elapsedMs"]
        assertTrue("$elapsedMs", elapsedMs is Long)
    }
}
