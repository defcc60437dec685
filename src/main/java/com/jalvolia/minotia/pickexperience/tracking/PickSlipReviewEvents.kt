package com.jalvolia.minotia.pickexperience.tracking

import com.jalvolia.minotia.tracking.common.ActionType
import com.jalvolia.minotia.tracking.common.EventScreen
import com.jalvolia.minotia.tracking.common.EventSubArea
import com.jalvolia.minotia.tracking.common.auth.AuthFlow
import com.jalvolia.minotia.tracking.experiments.ExperimentsEventAction
import com.jalvolia.redux.Action

/** The pick slip review was shown. */
object PickSlipReviewViewed : Action

/** The picks the review opened with: one entry per pick in every list. */
data class LineupReviewAction(
    val player_ids: List<Int>,
    val display_names: List<String>,
    val stat_type_ids: List<String>,
    val less_more: List<String>,
    val injury_status: List<String>,
    val draftable_ids: List<Int>,
    val lays_lifts_text: List<String>,
) : Action

/** A permission check refused the review's continue or login for [amount]. */
data class PermissionErrorAction(val amount: Double, val reason: String, val permission: String) : Action

/** An experiment's outcome on the review (the deposit route experiment). */
internal data class AnalyticsEvent(
    val event: String,
    val actionType: ActionType,
    val eventScreen: EventScreen,
    val eventSubArea: EventSubArea,
    val action: ExperimentsEventAction,
    val permissionDenied: Boolean?,
    val slow: Boolean,
) : Action

/** The account platform's sign-in pages failed to load with [error]. */
data class AuthErrorAction(val flow: AuthFlow, val error: String) : Action

/** The account platform's sign-in pages started loading. */
data class AuthStartAction(val flow: AuthFlow) : Action

/** The account platform asked for [flow] (registration or login) next. */
data class AuthRegistrationAction(val flow: AuthFlow) : Action

/** The account platform's [flow] ended in a failure. */
data class AuthFailureAction(val flow: AuthFlow) : Action

/** The payout range tooltip or dialog of the review: [event] says what happened to it. */
data class PayoutRangeEvent(val event: String) : Action
