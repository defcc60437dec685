/*
 * Holds the dialog state a screen's store keeps and the actions that ask for a dialog. A
 * DialogState describes one dialog: the screen that hosts it, its icon, its texts (given directly
 * or as resource ids), how it was closed, and the callbacks and follow-up actions its answers run.
 * ShowDialog and ShowBannerDialogAction carry the fields for a dialog to show. CloseDialogAction
 * carries none, so closing needs no other data.
 */
package com.minotia.state

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.jalvolia.redux.ReduxAction

/** The screen whose dialog host shows a dialog. */
enum class DialogScreen { HEADER, PICK_EXPERIENCE, MY_PICKS, NOTIFICATIONS, PROFILE, CONTEST_FILL_RATE, PICKSLIP_REVIEW, PICKSLIP_SUBMIT }

/**
 * Which layout a dialog uses; DialogState defaults to STANDARD, and ShowBannerDialogAction
 * defaults to BANNER.
 */
enum class DialogType { STANDARD, BANNER, OUT_PLAYER, ENTRY_WITHDRAWN, DISTRIBUTION, CONTEST_CHANGES, ENTRY_NOT_CONFIRMED, DRAFTGROUP_CANCELLED }

/** How a dialog was closed. */
sealed class DialogDismissSource {
    /**
     * No close recorded yet; this is the default dismissSource of both DialogState and the banner
     * action.
     */
    object None : DialogDismissSource()
    /**
     * Closed from one of the dialog's buttons.
     */
    object Button : DialogDismissSource()
    /**
     * Closed by a tap outside the dialog.
     */
    object Outside : DialogDismissSource()
}

/** A dialog a screen's store shows; hidden while [isVisible] is false. */
data class DialogState(
    val isVisible: Boolean = false,
    val type: DialogType = DialogType.STANDARD,
    val dialogScreen: DialogScreen? = null,
    val iconRes: Int? = null,
    val iconTint: Color? = null,
    val iconSize: Dp? = null,
    val iconPadding: Dp? = null,
    val title: String? = null,
    val titleRes: Int? = null,
    val message: String? = null,
    val buttonText: String? = null,
    val confirmButtonTextRes: Int? = null,
    val dismissSource: DialogDismissSource = DialogDismissSource.None,
    val cancelable: Boolean = false,
    val onConfirm: (() -> Unit)? = null,
    val primaryAction: ReduxAction? = null,
    val secondaryAction: ReduxAction? = null,
    val tertiaryAction: ReduxAction? = null,
    val messageRes: Int? = null,
    val onDismiss: (() -> Unit)? = null,
)

/** Shows a banner dialog; null icon, message and button fields keep the dialog's current ones. */
data class ShowBannerDialogAction(
    val type: DialogType = DialogType.BANNER,
    val title: String? = null,
    val message: String? = null,
    val buttonText: String? = null,
    val iconRes: Int? = null,
    val iconTint: Color? = null,
    val iconSize: Dp? = null,
    val iconPadding: Dp? = null,
    val dismissSource: DialogDismissSource = DialogDismissSource.None,
    val primaryAction: ReduxAction? = null,
    val secondaryAction: ReduxAction? = null,
    val tertiaryAction: ReduxAction? = null,
) : ReduxAction

/** Shows a standard dialog on [dialogScreen]. */
data class ShowDialog(
    val titleRes: Int? = null,
    val confirmButtonTextRes: Int? = null,
    val message: String? = null,
    val dialogScreen: DialogScreen,
) : ReduxAction

/**
 * An object with no fields, so every dispatch is the same instance and carries no data.
 */
object CloseDialogAction : ReduxAction
