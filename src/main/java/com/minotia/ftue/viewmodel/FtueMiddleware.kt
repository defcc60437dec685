/*
 * Holds two onboarding middlewares in the form (store, next, action). Each passes the action on
 * with next first, so the reducer has applied it before any side effect runs. Each then returns
 * the original action. Their work runs as coroutines in the given scope on the given dispatcher,
 * so the middleware returns without waiting for it.
 */
package com.minotia.ftue.viewmodel

import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.minotia.ftue.model.LandingPageConfig
import com.minotia.ftue.services.PlinkoService
import com.minotia.ftue.state.FtueAction
import com.minotia.ftue.state.NotificationPrimerAction
import com.minotia.ftue.state.NotificationPrimerNotNowClickAction
import com.minotia.ftue.state.NotificationPrimerPositivePermissionChangeAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The landing page's offers: continuing asks the service for the pre-registration offers; a failed
 * call or an error status sets the form's error (the page then shows the config's [landingPageFallback] copy).
 */
fun createLandingPageApiMiddleware(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    service: PlinkoService,
    landingPageFallback: LandingPageConfig,
): (Store<Any>, (Action) -> Unit, Action) -> Any = { store, next, action ->
    next(action)
    if (action is FtueAction.ContinueAction && landingPageFallback.isEnabled) {
        // The call is launched in the scope, so cancelling the scope cancels a call still in
        // flight and no error is dispatched.
        scope.launch(dispatcher) {
            val result = service.getPreRegBonusOffers(null, "")
            val error = result.data()?.errorStatus
            // Failed result without data: the status is null, so SetErrorAction(null) is
            // dispatched. Successful result carrying an errorStatus: that status is dispatched.
            // Success without a status: nothing is dispatched.
            if (!result.isSuccess() || error != null) store.dispatch(FtueAction.SetErrorAction(error))
        }
    }
    action
}

/** The notification primer's answers: not now, or a granted permission, close the primer for good. */
fun ftueMiddleware(
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
    environment: FtueEnvironmentWrapper,
    ftueEnvironment: FTUEEnvironment,
): (Store<Any>, (Action) -> Unit, Action) -> Any = { store, next, action ->
    next(action)
    if (action === NotificationPrimerNotNowClickAction || action === NotificationPrimerPositivePermissionChangeAction) {
        // The primer is dismissed synchronously, before the seen flag is written on the
        // dispatcher, so the UI does not wait on storage; both actions are singletons matched by
        // identity.
        store.dispatch(NotificationPrimerAction.DismissNotificationPrimerAction)
        scope.launch(dispatcher) { ftueEnvironment.userHasSeenNotificationPrimer() }
    }
    action
}
