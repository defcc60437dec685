/*
 * Models the onboarding store: the screen routes, the state with its form and completion flag, and
 * the actions of the landing, forced onboarding and notification primer screens. The primer answer
 * objects are what the tracking middleware turns into events. Because screens is a MutableMap,
 * copy() shares it, so mutating it in place changes every copy of the state.
 */
package com.minotia.ftue.state

import com.jalvolia.redux.ReduxAction
import com.minotia.ftue.model.ErrorStatus

/** The onboarding screens in the order they are shown, with their routes. */
enum class FtueScreenRoute(val route: String) {
    LANDING("ftue/landing"),
    NOTIFICATION_PRIMER("ftue/notificationPrimer"),
    FORCED_ONBOARDING("ftue/forced_onboarding"),
    SECURE_DEPOSIT("ftue/secure_deposit"),
}

/** The onboarding store's state; [screens] holds which screens are still to be shown. */
data class FtueState(
    val screens: MutableMap<FtueScreenRoute, Boolean>,
    val form: FtueFormState,
    val flag: FtueFlag,
    val showSecureDeposit: Boolean,
) {
    // The forced onboarding screen reads the completion flag and the deposit wish under these names.
    val forcedOnboarding: FtueFlag get() = flag
    /**
     * Both aliases read through to the fields, so they can never differ from flag and
     * showSecureDeposit.
     */
    val shouldRouteToDeposit: Boolean get() = showSecureDeposit
}

/** The landing page's form: its field, its continue button copy and its error. */
data class FtueFormState(
    val isEditing: Boolean = false,
    val text: String = "",
    val fieldName: String = "",
    val continueButtonCopy: String = "",
    val errorMessage: String? = null,
    val error: ErrorStatus? = null,
)

/** Whether the forced onboarding has been [completed]. */
data class FtueFlag(val completed: Boolean) {
    val completedOnboardingClicked: Boolean get() = completed
}

/**
 * Sealed, so a when over FtueAction can be exhaustive without an else branch.
 */
sealed class FtueAction : ReduxAction {
    /**
     * The landing page's main button dispatches this right before DismissLandingAction.
     */
    object ContinueAction : FtueAction()
    /** Puts the remote config's continue button copy in the form. */
    object ContinueButtonAction : FtueAction()
    /**
     * Carries the whole field state at once: whether it is being edited, its text and its name.
     */
    data class ChangeFieldAction(val editing: Boolean, val text: String, val fieldName: String) : FtueAction()
    /**
     * The landing page's log-in button sends this with a null deepLink.
     */
    data class LoginSignupAction(val deepLink: String?) : FtueAction()
    object ShowSecureDepositAction : FtueAction()
    object HideSecureDepositAction : FtueAction()
    object DismissLandingAction : FtueAction()
    data class SetErrorAction(val error: ErrorStatus?) : FtueAction()
}

sealed class ForcedOnboardingAction : ReduxAction {
    object CompleteOnboardingAction : ForcedOnboardingAction()
    object DismissOnboardingAction : ForcedOnboardingAction()
}

sealed class NotificationPrimerAction : ReduxAction {
    object DismissNotificationPrimerAction : NotificationPrimerAction()
}

// The notification primer's answers.
object NotificationPrimerConfirmClickAction : ReduxAction
object NotificationPrimerNotNowClickAction : ReduxAction
object NotificationPrimerPositivePermissionChangeAction : ReduxAction
object NotificationPrimerNegativePermissionChangeAction : ReduxAction

/** The onboarding screens' views, for tracking. */
sealed class ScreenViewAction : ReduxAction {
    object NotificationPrimerView : ScreenViewAction()
}
