/*
 * Adapts the pick slip's sticky-bar parameters to BottomConfirmationComposable, renaming each one
 * and computing only whether the button is enabled.
 */
package com.minotia.ui.pickslip

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.minotia.model.PlayForType

/**
 * The pick slip's bottom bar: the balance ([stickyButtonText]) and bonus ([multiplier]) above the
 * call to action, and the progress strip ([clockStatus] to [nextGameStartTime]) below. The button
 * is enabled for a valid slip; [enableLoginButton] keeps it so for a signed-out user, whose tap
 * signs in. [playFor] (an empty slip) shows the button alone.
 */
@Composable
fun StickyBottomConfirmationComposable(
    choice: PlayForType,
    amount: Double,
    stickyButtonText: String,
    onStickyButtonClicked: () -> Unit,
    stickyButtonCallToAction: String,
    loading: Boolean,
    multiplier: String?,
    nextGameStartTime: Float,
    clockStatus: Float,
    buttonSharedColor: Color,
    validForSubmission: Boolean,
    playFor: Boolean,
    enableLoginButton: Boolean,
) {
    // The button is enabled only when both validForSubmission and enableLoginButton are true, and
    // playFor true hides the balance. The names cross over: nextGameStartTime feeds progress and
    // clockStatus feeds start, while amount becomes totalEntryAmount and multiplier becomes
    // bonusFunds.
    BottomConfirmationComposable(
        playForType = choice,
        totalEntryAmount = amount,
        balance = stickyButtonText,
        submitEvent = onStickyButtonClicked,
        buttonText = stickyButtonCallToAction,
        isLoading = loading,
        bonusFunds = multiplier,
        progress = nextGameStartTime,
        start = clockStatus,
        backgroundColor = buttonSharedColor,
        enabled = validForSubmission && enableLoginButton,
        hideBalance = playFor,
    )
}
