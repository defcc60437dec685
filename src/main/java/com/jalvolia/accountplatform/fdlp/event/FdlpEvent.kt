package com.jalvolia.accountplatform.fdlp.event

import androidx.compose.runtime.Immutable

/**
 * A closed set of singleton objects, so a when over these events can be exhaustive without an else
 * branch.
 */
@Immutable
sealed interface FdlpEvent {
    /**
     * Event triggered when the sign up has completed
     */
    object OnSignUpComplete : FdlpEvent
    /**
     * Event triggered when the sign up has failed
     */
    object OnSignUpFailure : FdlpEvent

    /**
     * Event triggered when the login has completed
     */
    object OnLoginComplete : FdlpEvent
    /**
     * Event triggered when the login has failed
     */
    object OnLoginFailure : FdlpEvent

    /**
     * Event triggered when the user has selected to skip first launch
     */
    object OnSkip : FdlpEvent

    /**
     * Event triggered when the page loads
     */
    object OnPageLoad : FdlpEvent
}
