package com.minotia.webview.dkjsbridge

import com.google.gson.Gson
import com.minotia.webview.viewmodel.WebMessageDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Messages in the form the injected bridge script posts: `{name, payloadJson}`. */
@RunWith(RobolectricTestRunner::class)
class JsBridgeDispatchTest {

    private val dispatcher = WebMessageDispatcher()
    private val bridge = DkAndroidJsBridge(dispatcher)

    /**
     * What `dkJsBridge.dkCallApp(name, data)` hands to `dkAndroidJsBridge.invokeAction`; without
     * data, JSON.stringify leaves payloadJson out.
     */
    private fun pagePosts(name: String, data: Any? = null) = bridge.invokeAction(
        Gson().toJson(mapOf("name" to name) + (data?.let { mapOf("payloadJson" to Gson().toJson(it)) } ?: mapOf()))
    )

    @Test
    fun objectPayloadReachesItsHandler() {
        var link: String? = null
        dispatcher.addHandler("BUTTON_REDIRECT", MinoTiaMessages.ButtonRedirect::class.java) {
            link = it.mobileRedirectLink
        }
        pagePosts("BUTTON_REDIRECT", mapOf("mobileRedirectLink" to "dkpsx://promos"))
        assertEquals("dkpsx://promos", link)
    }

    @Test
    fun plainStringPayloadArrivesAsRawValue() {
        val titles = mutableListOf<String>()
        dispatcher.addHandler("SET_HEADER_TITLE", MinoTiaMessages.SetHeaderTitle::class.java) {
            titles += it.rawValue
        }
        pagePosts("SET_HEADER_TITLE", "Deposit")
        assertEquals(listOf("Deposit"), titles)
    }

    @Test
    fun aPayloadNeitherAsObjectNorAsRawValueReachesNoHandler() {
        val titles = mutableListOf<String>()
        dispatcher.addHandler("SET_HEADER_TITLE", MinoTiaMessages.SetHeaderTitle::class.java) {
            titles += it.rawValue
        }
        pagePosts("SET_HEADER_TITLE", listOf("Deposit", "Withdraw"))
        assertEquals(emptyList<String>(), titles)
    }

    @Test
    fun unknownOrMalformedMessagesReachNoHandler() {
        var calls = 0
        dispatcher.addHandler("DISMISS", MinoTiaMessages.DismissWebview::class.java) { calls++ }
        pagePosts("LOGOUT")
        bridge.invokeAction("not json")
        bridge.invokeAction(null)
        assertEquals(0, calls)
        pagePosts("DISMISS")
        assertEquals(1, calls)
        assertTrue(dispatcher.handlerMap.containsKey("DISMISS"))
    }
}
