/*
 * Groups the payload classes of the shared bridge messages; the class is open so that apps can
 * subclass it.
 */
package com.jalvolia.mobilebase.contracts

/**
 * Payloads of the version 1 bridge messages every mobile base page may send; apps extend this
 * with their own messages.
 */
open class V1Payloads {

    /**
     * Every field in these payloads is nullable, so handlers must cope with any of them being left
     * out.
     */
    class NativeLog(val rawValue: String?) : JsMessagePayload

    class NativeShare(val items: List<ShareItem>?, val subject: String?) : JsMessagePayload

    /** One piece of shared content. */
    class ShareItem(val contentType: NativeShareContentType?, val content: String?)

    class GeolocateOnApp : JsMessagePayload

    class Login : JsMessagePayload

    class Logout : JsMessagePayload

    class RefreshCookies : JsMessagePayload

    class OpenNewWebview(val rawValue: String?) : JsMessagePayload

    class OpenNativeContactUs : JsMessagePayload

    class OpenEmailClient : JsMessagePayload
}
