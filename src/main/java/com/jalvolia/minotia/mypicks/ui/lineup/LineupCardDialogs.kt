package com.jalvolia.minotia.mypicks.ui.lineup

import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BottomSheetDialogConfig as SheetDialogConfig
import com.jalvolia.minotia.mypicks.redux.actions.BannerDialogConfig as MyPicksBannerDialog
import com.minotia.state.DialogScreen
import com.minotia.state.DialogType
import com.minotia.ui.tag.LineupCellTagType

/**
 * The lineup card's banner dialog as the My Picks store shows it: [description] is its message,
 * [onNextClicked] its primary action and [onClickedGotIt] (else [onSwipeDown], else [onDismiss]) its
 * secondary one. The store's dialog has one kind, so [dialogType] and [isVoidEligibleInfoDialog]
 * change nothing.
 */
internal fun BannerDialogConfig(
    dialogType: DialogType = DialogType.BANNER,
    title: String?,
    description: String?,
    onDismiss: () -> Unit = {},
    dialogScreen: DialogScreen = DialogScreen.MY_PICKS,
    isVoidEligibleInfoDialog: Boolean = false,
    onNextClicked: () -> Unit = {},
    onClickedGotIt: (() -> Unit)? = null,
    onSwipeDown: (() -> Unit)? = null,
) = MyPicksBannerDialog(
    title = title,
    message = description,
    primaryCtaContinuation = onNextClicked,
    secondaryCtaContinuation = onClickedGotIt ?: onSwipeDown ?: onDismiss,
    dialogScreen = dialogScreen.name,
)

/**
 * The payout tag's bottom sheet: [dynamicContent] is the remote message under the title,
 * [onPrimaryClick] the done button and [onSecondaryClick] the dismissal. The sheet names no tag,
 * so [tagTypeInfoForGYK] is not passed on.
 */
@Suppress("UNUSED_PARAMETER")
internal fun BottomSheetDialogConfig(
    titleResId: Int,
    messageResId: Int,
    dynamicContent: String?,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    tagTypeInfoForGYK: LineupCellTagType,
    isCancelable: Boolean,
) = SheetDialogConfig(
    titleResId = titleResId,
    messageResId = messageResId,
    primaryButtonClickAction = onPrimaryClick,
    isCancelable = isCancelable,
    dismissAction = onSecondaryClick,
    messageText = dynamicContent,
)
