/*
 * Middleware that forwards every action and, on CxOutageRequestAction, reads the outage config and
 * then launches getCxOutageData on the injected scope and context. The config is read on the
 * calling thread before the launch, so the download uses the value current at request time. The
 * resulting banner state reaches the store later.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.middleware

import com.minotia.model.frc.CxOutageConfig
import com.jalvolia.redux.ReduxAction
import com.jalvolia.redux.Store
import com.minotia.api.staticfiles.S3Service
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.CxOutageRequestAction
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CxOutageBannerMiddlewareFunction(
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineContext,
    private val s3Service: S3Service,
    private val siteExperience: () -> String,
    private val fetchCxOutageConfig: () -> CxOutageConfig
) : (Store<Any>, (ReduxAction) -> Unit, ReduxAction) -> ReduxAction {

    /**
     * Returns the received action unchanged, after next has handled it.
     */
    override fun invoke(store: Store<Any>, next: (ReduxAction) -> Unit, action: ReduxAction): ReduxAction {
        // Pass the action on before handling it here
        next(action)
        if (action is CxOutageRequestAction) {
            val cxOutageConfig = fetchCxOutageConfig.invoke()
            scope.launch(ioDispatcher) {
                getCxOutageData(cxOutageConfig, s3Service, store, siteExperience)
            }
        }
        return action
    }
}
