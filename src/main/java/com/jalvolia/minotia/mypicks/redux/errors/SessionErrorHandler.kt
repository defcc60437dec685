/*
 * Handles the session error of a My Picks request by writing its code and message to the error
 * log, and nothing more.
 */
package com.jalvolia.minotia.mypicks.redux.errors

import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.redux.Store
import com.minotia.model.ResponseStatus

/**
 * Takes the session error (code TUR-9999) of a My Picks request. It only logs it: the session
 * expired dialog listens for the `session_expiry_error` broadcast, which needs a Context.
 */
object SessionErrorHandler {
    fun handle(responseStatus: ResponseStatus?, store: Store<Any>) {
        // With a null responseStatus, both the code and the message print as "null" in the log
        // line.
        DkLog.e("SessionErrorHandler", "Session error ${responseStatus?.errorCode}: ${responseStatus?.message}")
    }
}
