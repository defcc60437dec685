package com.jalvolia.minotia.promotions.state

import android.content.Intent
import android.net.Uri
import com.jalvolia.minotia.promotions.api.Promotions
import com.jalvolia.redux.Action
import java.time.ZonedDateTime

/** Query the promotions of every zone again. */
object RefreshPromotionsAction : Action

/** The query returned these promotions, by zone name. */
data class PromotionsLoaded(
    val inlinePromotions: Map<String, List<Promotions>>,
    val straplinePromotions: Map<String, List<Promotions>>,
) : Action

/** The user logged in or out. */
data class LoginEventAction(val lastLogin: ZonedDateTime?, val lastLogout: ZonedDateTime?) : Action

/** The login flow returned [intent]. */
data class LoginIntentAction(val intent: Intent?) : Action

/** Keep a logged-out user's promotion action ([url], the opt-in; [text], the link) for after login. */
data class ActionUrlAction(val url: String?, val text: String?) : Action

/** Forget the pending promotion action. */
object ClearPromotionsAction : Action

data class SetIntentLauncherAction(val launcher: (Intent?) -> Unit) : Action

data class SetLoadingAction(val isLoading: Boolean) : Action

/**
 * A promotion's button: opt in at [actionUrl] if there is one, then open [nativeRedirectUrl]
 * with [handleLinks]; a failed opt-in shows [showDialog] (title, message, on dismiss).
 */
data class ActionButtonClickAction(
    val actionUrl: String?,
    val nativeRedirectUrl: String?,
    val handleLinks: (Uri) -> Unit,
    val showDialog: (labelResId: Int, messageResId: Int, onPrimaryEvent: () -> Unit) -> Unit,
) : Action

/** The opt-in succeeded and its link is being opened. */
object OptInOpening : Action

/** The opt-in is over, whatever its outcome. */
object OptInFinished : Action

/** An inline promotion card as the inline carousel shows it ([iconRes]: its icon's drawable). */
data class InlinePromoItem(
    val title: String?,
    val iconRes: Int? = null,
    val description: String?,
    val actionText: String?,
    val onImpressionAction: () -> Unit,
    val onButtonClickAction: () -> Unit,
    val isCompleted: Boolean,
)
