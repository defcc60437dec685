package com.jalvolia.mobilebase.contracts

/**
 * Marker for the typed payload a web page sends with a JS bridge message; the dispatcher
 * deserializes the message's payload JSON into the class registered for its name.
 */
interface JsMessagePayload
