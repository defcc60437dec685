package com.jalvolia.minotia.tracking.common.permissions

import com.jalvolia.redux.Action

/** A permission the back end restricts, with its [explanation], during the [coreFlow]. */
data class RestrictionsLog(
    val coreFlow: String?,
    val permission: String?,
    val explanation: String?,
    val permissions: List<String>,
) : Action

/** The corrective actions the app takes (or sends the user to) for a restricted [permission]. */
data class CorrectiveActionLog(
    val coreFlow: String?,
    val permission: String?,
    val correctiveActions: List<String>,
) : Action

/** The user left a corrective action flow without finishing it. */
data class CorrectiveActionBackOutEvent(
    val coreFlow: String?,
    val contestContext: List<String>,
    val action: String?,
    val summary: String,
) : Action
