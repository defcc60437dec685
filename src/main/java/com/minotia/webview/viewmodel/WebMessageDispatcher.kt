package com.minotia.webview.viewmodel

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.mobilebase.utils.JsonUtils
import com.google.gson.JsonSyntaxException
import java.io.Serializable

/**
 * Dispatcher used to process all messages from the JS Interface
 *
 * Messages that match the format set by [JsBridgePayload] can automatically be deserialized into the passed POJO class provided the property names match.
 */
class WebMessageDispatcher : Serializable {

    companion object {
        @Suppress("ConstPropertyName")
        const val serialVersionUID = 1L
    }

    private val logTag = "WebMessageDispatcher"

    /**
     * Map of action names to handler callbacks
     */
    val handlerMap: MutableMap<String, (JsBridgePayload) -> Unit> =
        mutableMapOf()

    fun <T> addHandler(
        message: String,
        payloadClass: Class<T>,
        handler: (T) -> Unit,
    ) {
        // A second registration for the same action name overwrites the first; only the latest
        // handler is kept.
        if (handlerMap[message] != null) {
            DkLog.debug(logTag, "Replacing handler for WebView message '$message'", null)
        } else {
            DkLog.debug(logTag, "Adding native handler for WebView message '$message'", null)
        }

        val wrapper: (JsBridgePayload) -> Unit = { msg ->
            // Get the payload from the wrapper, or empty object as needed
            var payload = msg.payload ?: "{}"

            // Also check for an empty string
            if (payload == "\"\"") {
                // A JSON empty string cannot be read as an object, so it is treated like a missing
                // payload.
                payload = "{}"
            }

            try {
                val typedPayload = payload.toObject(payloadClass)
                handler(typedPayload)
            } catch (e: JsonSyntaxException) {
                DkLog.debug(
                    WebMessageDispatcher::class.java.canonicalName,
                    "$e thrown Unable to deserialize payload $payload",
                    null,
                )
                // Retry with the raw payload wrapped in an object
                try {
                    val typedPayload = "{rawValue: ${msg.payload}}".toObject(payloadClass)
                    handler(typedPayload)
                } catch (retryError: JsonSyntaxException) {
                    DkLog.error(logTag, "Unable to deserialize raw payload ${msg.payload}", retryError)
                }
            }
        }

        // The handler is stored behind a wrapper so dispatch can call every entry with the untyped
        // JsBridgePayload.
        handlerMap[message] = wrapper
    }


    /**
     * Dispatches a message coming from the web view to the handler registered for its action
     */
    @Suppress("TooGenericExceptionCaught")
    fun dispatch(message: String) {
        fun logMissingAction() = DkLog.error("P6 WebMessageDispatcher", "Missing Action Name", null)
        fun logMissingHandler() = DkLog.error("P6 WebMessageDispatcher", "Missing Handler", null)


        // Malformed JSON yields null here and is logged below instead of throwing.
        val convertedObject: JsBridgePayload? = try {
            JsonUtils().convertToObject(message, JsBridgePayload::class.java)
        } catch (e: JsonSyntaxException) {
            DkLog.error("convertJsonToDataClass", "Failed to convert string to object", e)
            null
        }

        // A payload whose action has no name is reported as a missing action; a named action
        // without a registered handler as a missing handler.
        convertedObject?.let { payload ->
            payload.name?.let { action ->
                handlerMap[action]?.let {
                    it(payload)
                } ?: logMissingHandler()

            } ?: logMissingAction()
        } ?: DkLog.error("P6 WebMessageDispatcher", "Failed conversion to JsBridgePayload object: $message", null)
    }

}
