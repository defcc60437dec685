package com.jalvolia.minotia.tracking.common.auth

import com.jalvolia.redux.ReduxAction

/**
 * A login or registration started from a dialog rather than a link: tracked as [AuthStarted] with
 * no deep link. [navigationBugOnRetry] marks a start that retries a flow the app left (an expired
 * session); the start event doesn't carry it.
 */
@Suppress("UNUSED_PARAMETER")
fun AuthFlowInitiated(flow: AuthFlow, navigationBugOnRetry: Boolean): ReduxAction = AuthStarted(flow, null)
