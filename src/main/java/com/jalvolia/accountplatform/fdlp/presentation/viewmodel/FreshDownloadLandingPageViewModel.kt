package com.jalvolia.accountplatform.fdlp.presentation.viewmodel

import android.app.Activity
import android.content.Intent
import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.accountplatform.core.model.APAppInfo
import com.jalvolia.accountplatform.core.model.APEnvironment
import com.jalvolia.accountplatform.core.util.UiResult
import com.jalvolia.accountplatform.di.InjectorProvider
import com.jalvolia.accountplatform.fdlp.auth.FdlpAuthenticationManager
import com.jalvolia.accountplatform.fdlp.auth.domain.model.LoginResult
import com.jalvolia.accountplatform.fdlp.domain.repository.FdlpRepository
import com.jalvolia.accountplatform.fdlp.domain.usecase.GetPromotionsUseCase
import com.jalvolia.accountplatform.fdlp.event.FdlpEvent
import com.jalvolia.accountplatform.fdlp.presentation.FdlpWebViewActivity
import com.jalvolia.accountplatform.fdlp.presentation.action.FreshDownloadLandingPageAction
import com.jalvolia.accountplatform.fdlp.presentation.middleware.createAuthTrackingMiddleware
import com.jalvolia.accountplatform.fdlp.presentation.middleware.createTrackingMiddleware
import com.jalvolia.accountplatform.fdlp.presentation.state.FDLPPromoViewState
import com.jalvolia.accountplatform.fdlp.presentation.state.FreshDownloadLandingPageState
import com.jalvolia.accountplatform.results.RegistrationAuthenticated
import com.jalvolia.libraries.logging.DkLog
import com.jalvolia.redux.Action
import com.jalvolia.redux.Store
import com.jalvolia.redux.createStore
import com.jalvolia.accountplatform.core.featureflag.FeatureFlags
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.tracking.manager.TrackingManager
import java.net.URL
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import javax.inject.Inject

/**
 * ViewModel responsible for managing the Fresh Download Landing Page flow.
 *
 * This ViewModel coordinates user authentication (Login, SignUp, Auth),
 * promotional content loading, and user engagement tracking. It leverages
 * the Redux-based [Store] pattern and middlewares for tracking.
 *
 * The ViewModel also determines whether the component should be shown based on
 * the CTA state and the first-launch flag from [FdlpRepository].
 *
 * ## Responsibilities:
 * - Handle user authentication flows via [FdlpAuthenticationManager]
 * - Load promotional content using [GetPromotionsUseCase]
 * - Track analytics using [TrackingManager]
 * - Dispatch and reduce state changes using Redux
 * - Manage first-time splash visibility behavior
 *
 * ## Inputs:
 * - Product identifier
 * - [APAppInfo] (app config and operator)
 * - [FdlpRepository] for persistence and data access
 * - Feature flags and environment configuration
 *
 * ## Output:
 * - Exposes a [Store] instance holding [FreshDownloadLandingPageState]
 * - Emits actions to trigger UI behavior (auth, promo loading, etc.)
 *
 * ## Lifecycle:
 * - Created via [create] using InjectorProvider
 * - Scoped to the presentation layer
 * - Handles coroutine-based operations via [viewModelScope]
 *
 * Usage:
 * - Initialize via [create]
 * - Observe [store] for state changes
 * - Dispatch actions via [onActionEvent]
 *
 * @property fdlpRepository Repository for FDLP state and persistence
 * @property getPromotionsUseCase Use case for fetching promotional content
 * @property store Central Redux store managing UI and business logic state
 */
internal class FreshDownloadLandingPageViewModel @Inject constructor(
    product: String,
    private val fdlpRepository: FdlpRepository,
    private val getPromotionsUseCase: GetPromotionsUseCase,
    appInfo: APAppInfo,
    environmentFlow: Flow<@JvmWildcard APEnvironment>,
    trackingManager: TrackingManager,
    cookieManager: CookieManager,
    featureFlags: FeatureFlags,
    useAuthEntry: Boolean,
) : ViewModel() {

    /**
     * The [Store] instance used to manage state and actions in a Redux-like architecture.
     *
     * This holds the current state of the FreshDownloadLandingPage and provides
     * mechanisms to handle UI actions and state transitions.
     *
     * @return The [Store] responsible for state management.
     */
    val store: Store<FreshDownloadLandingPageState>

    /**
     * Initial state combines the operator from app info with the auth entry decision.
     */
    init {
        val initialState = FreshDownloadLandingPageState(
            operator = appInfo.operator,
            useAuthEntry = featureFlags.isEnabled(AUTH_ENTRY_FF_NAME) && useAuthEntry
        )

        // Tracking middleware runs before auth tracking. The environment is read once here, so
        // later emissions of environmentFlow are not seen by the auth tracking middleware.
        val middleware = applyMiddleware<FreshDownloadLandingPageState>(
            listOf(
                createTrackingMiddleware(product, trackingManager),
                createAuthTrackingMiddleware(
                    product,
                    trackingManager,
                    cookieManager,
                    (environmentFlow as StateFlow<APEnvironment>).value,
                    appInfo.operator
                )
            )
        )

        // The reducer captures this ViewModel and runs side effects (auth, promo loading, links,
        // CTA tracking) synchronously inside dispatch. Returned states stay pure copies.
        store = createStore({ state, action -> reduce(this, state, action) }, initialState, middleware)
    }

    private var authJob: Job? = null
    /**
     * Starts false, so any instance created after the splash was once shown skips the component.
     * Only an auth choice in the same instance can make it true.
     */
    private var ctaClicked: Boolean = false

    /**
     * Initiates an authentication flow for the given [type] using the provided [onEvent] callback.
     *
     * This function launches a coroutine in [viewModelScope], cancelling any previous authentication
     * job and waiting for it to finish before starting a new one.
     *
     * Depending on the [type], it delegates to:
     * - [FdlpAuthenticationManager.login]
     * - [FdlpAuthenticationManager.signUp]
     * - [FdlpAuthenticationManager.auth]
     *
     * The selected flow emits [LoginResult] updates.
     *
     * ## Behavior:
     * - If the result is [LoginResult.InitiateLogin], [FreshDownloadLandingPageAction.ResetLoading] is dispatched.
     * - If the result is [LoginResult.LoginCompleted], authentication completion is dispatched.
     *
     * ### Completion Logic:
     * - Succeeds for [AuthType.LOGIN]
     * - Succeeds for [AuthType.AUTH] unless the user is registration-authenticated
     * - Fails for all other combinations
     *
     * @param type Authentication type to perform
     * @param onEvent Event callback invoked on auth lifecycle events
     * @param authenticationManager Authentication manager instance
     */
    private fun authenticate(
        type: AuthType,
        onEvent: (FdlpEvent) -> Unit,
        authenticationManager: FdlpAuthenticationManager
    ) {
        viewModelScope.launch {
            // The previous auth job is cancelled and awaited before a new one starts, so only one
            // flow collects at a time. Two overlapping flows could otherwise both dispatch
            // OnAuthenticationComplete.
            authJob?.cancelAndJoin()

            // authJob holds the inner job, a child of the outer coroutine. Cancelling it stops
            // only the collection and leaves the outer launch to finish.
            authJob = launch {
                val flow = when (type) {
                    AuthType.LOGIN -> authenticationManager.login()
                    AuthType.SIGN_UP -> authenticationManager.signUp()
                    AuthType.AUTH -> authenticationManager.auth()
                }
                // collectLatest cancels handling of the previous result when a newer one arrives.
                // Each branch only dispatches, so in practice every result is dispatched.
                flow.collectLatest { result ->
                    when (result) {
                        is LoginResult.InitiateLogin -> store.dispatch(FreshDownloadLandingPageAction.ResetLoading)
                        is LoginResult.LoginCompleted -> {
                            // The outcomes are: LOGIN gives true; AUTH gives true unless the
                            // result is RegistrationAuthenticated; SIGN_UP always gives false,
                            // whatever the result.
                            val isAuthenticated =
                                (type == AuthType.LOGIN) ||
                                        (type == AuthType.AUTH &&
                                                result.result !is RegistrationAuthenticated)

                            store.dispatch(
                                FreshDownloadLandingPageAction.OnAuthenticationComplete(
                                    isLogin = isAuthenticated,
                                    result = result.result,
                                    onEvent = onEvent,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads promotional content for the given [siteExperience].
     *
     * This function launches a coroutine in [viewModelScope] and delegates
     * to [GetPromotionsUseCase] to fetch promotion data.
     *
     * ## Behavior:
     * - On success:
     *  - Dispatches [FreshDownloadLandingPageAction.OnPromoLoaded] with the promotion data
     *  - Sets view state to [FDLPPromoViewState.SUCCESS]
     *
     * - On error:
     *  - Dispatches [FreshDownloadLandingPageAction.OnPromoError] with error details
     *  - Sets view state to [FDLPPromoViewState.ERROR]
     *
     * The result is handled using a [UiResult] sealed type, ensuring
     * exhaustive handling of success and error states.
     *
     * @param siteExperience Identifier used to fetch promotional content
     */
    private fun loadPromo(siteExperience: String): Job = viewModelScope.launch {
        when (val result = getPromotionsUseCase(siteExperience)) {
            is UiResult.Success -> {
                // Results are dispatched back through the store from the coroutine, so middlewares
                // also see them. data must be a String; any other type makes the cast throw inside
                // the coroutine.
                onActionEvent(
                    FreshDownloadLandingPageAction.OnPromoLoaded(
                        promo = result.data as String,
                        fdlpViewState = FDLPPromoViewState.SUCCESS
                    )
                )
            }

            is UiResult.Error -> {
                // exceptionType is turned into text so the action carries only plain values.
                onActionEvent(
                    FreshDownloadLandingPageAction.OnPromoError(
                        message = result.errorMessage,
                        errorStackTrace = result.errorStackTrace,
                        exception = result.exceptionType.toString(),
                        fdlpViewState = FDLPPromoViewState.ERROR
                    )
                )
            }
        }
    }

    private fun onCtaClick(value: Boolean) {
        ctaClicked = value
        // The flag is persisted as true for every CTA outcome, including Skip. Only the in-memory
        // ctaClicked tells a skip apart from an auth choice.
        fdlpRepository.firstLaunchSplashShown = true
    }

    /**
     * Opens a web-based link in a dedicated WebView activity.
     *
     * This function launches [FdlpWebViewActivity] with the provided [url],
     * enabling DOM storage for improved web compatibility.
     *
     * ## Intent Parameters:
     * - "url": The URL to load
     * - "enableDomStorage": Enables DOM storage in the WebView
     *
     * ## Behavior:
     * - Starts a new activity from the provided [activity] context
     * - Does not handle back navigation explicitly (handled by WebView activity)
     *
     * @param activity The current activity used to start the WebView
     * @param url The URL to be opened
     */
    private fun openLink(activity: Activity, url: URL) {
        // The WebView activity reads these extras by key, so the key strings must match its own.
        val intent = Intent(activity, FdlpWebViewActivity::class.java)
            .putExtra("enableDomStorage", true)
            .putExtra("url", url.toString())
        activity.startActivity(intent)
    }

    /**
     * Dispatches a UI-originated action to the underlying [store].
     *
     * This acts as the single entry point for all interactions from
     * the presentation layer into the Redux state management system.
     *
     * Actions may represent:
     * - Authentication flows (Login / SignUp / Auth)
     * - Promo loading
     * - Navigation interactions
     * - Lifecycle events
     *
     * ## Notes:
     * - Delegates directly to [Store.dispatch]
     * - Does not perform any validation or side effects
     * - State updates are handled via the provided reducer
     *
     * @param action The action to be dispatched to the store
     */
    fun onActionEvent(action: FreshDownloadLandingPageAction) = store.dispatch(action)

    /**
     * Determines whether the FDLP component should be skipped.
     *
     * Returns `true` if CTA has not been acknowledged and the first launch
     * splash has already been shown.
     *
     * @return `true` if component should be skipped
     */
    fun shouldSkipComponent(): Boolean {
        // On a first launch (flag false) this is false. After Skip in this instance it is false &&
        // true, so true. After Login, SignUp or Auth it is false. A fresh instance on a later
        // launch starts with ctaClicked false, so it returns true.
        return !ctaClicked && fdlpRepository.firstLaunchSplashShown
    }

    companion object {
        /**
         * Feature flag key checked together with useAuthEntry for the initial state.
         */
        private const val AUTH_ENTRY_FF_NAME = "AP_USE_AUTH_ENTRY"

        /**
         * Creates a new instance of [FreshDownloadLandingPageViewModel]
         * resolved from dependency injection.
         *
         * @param product Product identifier used for tracking and flow customization
         * @return A configured [FreshDownloadLandingPageViewModel] instance
         */
        fun create(product: String, useAuthEntry: Boolean): FreshDownloadLandingPageViewModel {
            // Built through the fdlp DI component, so dependencies come from the injector rather
            // than from the caller.
            return InjectorProvider.getInstance()
                .fdlpComponent()
                .create(product, useAuthEntry)
                .getViewModel()
        }

        /**
         * Reducer that processes actions and updates the state accordingly.
         *
         * @param viewModel The ViewModel instance for handling side effects.
         * @param state The current state.
         * @param action The action to process.
         * @return The new state.
         */
        private fun reduce(
            viewModel: FreshDownloadLandingPageViewModel,
            state: FreshDownloadLandingPageState,
            action: Action
        ): FreshDownloadLandingPageState {
            // Any action not listed returns the state unchanged, so foreign actions are ignored.
            return when (action) {
                is FreshDownloadLandingPageAction.OnPageLoad -> {
                    // The event is forwarded and the state is left as is; tracking middlewares
                    // still see the action.
                    action.onEvent(FdlpEvent.OnPageLoad)
                    state
                }

                is FreshDownloadLandingPageAction.OpenTermsLink -> {
                    // Starting the activity is a side effect of the reducer; the state is not
                    // changed.
                    viewModel.openLink(action.activity, action.url)
                    state
                }

                is FreshDownloadLandingPageAction.LoadPromo -> {
                    // The returned Job is not kept, so repeated LoadPromo actions run concurrently
                    // and the last one to finish sets the state.
                    viewModel.loadPromo(action.siteExperience)
                    state
                }

                is FreshDownloadLandingPageAction.OnPromoLoaded -> {
                    // Both the promo text and the view state are replaced together, so SUCCESS
                    // always comes with the loaded promo.
                    state.copy(
                        promo = action.promo,
                        fdlpViewState = action.fdlpViewState
                    )
                }

                is FreshDownloadLandingPageAction.OnPromoError -> {
                    // Only the message is logged; the stack trace and exception type remain in the
                    // action for middlewares.
                    DkLog.d("FDLP", "Promo failed to load: ${action.message}", null)
                    // The previous promo is kept; only the view state moves to ERROR.
                    state.copy(fdlpViewState = action.fdlpViewState)
                }

                is FreshDownloadLandingPageAction.Login -> {
                    viewModel.authenticate(
                        type = AuthType.LOGIN,
                        onEvent = action.onEvent,
                        authenticationManager = action.authenticationManager
                    )
                    // authenticate only launches a coroutine, so the CTA is recorded and the state
                    // returned before any LoginResult arrives.
                    viewModel.onCtaClick(true)
                    state.copy(loading = false)
                }

                is FreshDownloadLandingPageAction.SignUp -> {
                    viewModel.authenticate(
                        type = AuthType.SIGN_UP,
                        onEvent = action.onEvent,
                        authenticationManager = action.authenticationManager
                    )
                    // Same ordering as Login: the auth coroutine is launched, then the CTA is
                    // recorded.
                    viewModel.onCtaClick(true)
                    state.copy(loading = false)
                }

                is FreshDownloadLandingPageAction.Auth -> {
                    viewModel.authenticate(
                        type = AuthType.AUTH,
                        onEvent = action.onEvent,
                        authenticationManager = action.authenticationManager
                    )
                    // Same ordering as Login: the auth coroutine is launched, then the CTA is
                    // recorded.
                    viewModel.onCtaClick(true)
                    state.copy(loading = false)
                }

                is FreshDownloadLandingPageAction.Skip -> {
                    // Records the skip in memory before notifying the host, so shouldSkipComponent
                    // already returns true inside the OnSkip handler.
                    viewModel.onCtaClick(false)
                    action.onEvent(FdlpEvent.OnSkip)
                    state
                }

                is FreshDownloadLandingPageAction.ResetLoading -> {
                    // Reaching the store lets middlewares observe the action; the state itself is
                    // unchanged.
                    state
                }

                is FreshDownloadLandingPageAction.OnAuthenticationComplete -> {
                    // Returning a new state lets collectors react to completion; the side effects
                    // are carried by the action's onEvent and result.
                    state.copy(loading = true)
                }

                else -> state
            }
        }
    }
}
