/*
 * Converts an error-dialog request into an ErrorDialogState and dispatches it through the view
 * model's store. The request is a message, an action label and an action callback. The dispatcher
 * is fetched from the store on every call, and the state is passed to it.
 */
package com.jalvolia.minotia.ui.devsettings

import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import dialog.ErrorDialogState

internal class PromotionsActionHandler(private val viewModel: PickExperienceViewModel) :
    Function3<Int, Int, Function0<Unit>, Unit> {
    override fun invoke(
        message: Int,
        actionLabel: Int,
        onAction: Function0<Unit>,
    ) = viewModel.store.dispatcher().invoke(
        ErrorDialogState(
            message = message,
            actionLabel = actionLabel,
            onAction = onAction,
        )
    )
}
