/*
 * Hosts a web page in an app screen with a top bar, an optional bottom bar, a loading spinner and
 * back handling, all driven by the view model's store state. The main composable reads the store
 * state, hands callbacks and a login result launcher to the view model, and renders the web view.
 * System back, the top-bar button and the top-bar icon all call one strategy lambda, which picks
 * between stepping back in web history and closing. File uploads from the page use a chrome client
 * that shares a pending callback with a multi-file picker launcher.
 */
package com.minotia.webview.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.minotia.webview.ui.AppWebView
import coil.compose.AsyncImage
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.redux.mapState
import com.google.accompanist.web.WebViewState
import com.google.accompanist.web.rememberWebViewState
import com.minotia.webview.state.WebViewNavigationType
import com.minotia.webview.viewmodel.WebViewViewModel
import com.minotia.webview.ui.ArrowBackIcon
import com.minotia.webview.ui.CloseIcon
import com.minotia.webview.ui.LoadingSpinner
import com.minotia.ui.theme.Colors.backgroundColor as BackgroundColor
import com.minotia.ui.theme.Dimens.LoaderSize
import com.minotia.webview.state.WebViewAction

@SuppressLint("SetJavaScriptEnabled", "UnusedBoxWithConstraintsScope")
@Suppress("effectKeys", "ModifierParameter")
@Composable
fun MinoTiaWebViewComposable(
    modifier: Modifier = Modifier,
    viewModel: WebViewViewModel,
    bottomBar: (@Composable () -> Unit)? = null,
    navigateToLink: (Uri) -> Boolean? = { null },
    onDismissCallback: () -> Unit,
    openNewWebViewCallBack: (String) -> Unit,
    updatePromotions: () -> Unit = {},
    onNavigateSecureDeposit: () -> Unit,
) {
    val state by viewModel.store.stateFlow.collectAsStateWithLifecycle()
    // Epoch seconds of the last login, or 0 when there is none, read once per view model. It is
    // passed on as a State, so the login result handler reads whatever value the State holds when
    // the result arrives.
    val lastLoginTime =
        remember(viewModel) { mutableStateOf(viewModel.environment.lastLogin()?.toEpochSecond() ?: 0L) }

    // The null url falls back to about:blank here and in url below. The two values must match,
    // because the strategy compares the web view's last loaded url against url.
    val wvState = rememberWebViewState(state.url ?: "about:blank")

    val navigationType = state.navigationType

    val url = state.url ?: "about:blank"

    // The strategy is a lambda rather than a value. Each call reads the web view's lastLoadedUrl
    // and the navigator's canGoBack at that moment, not at composition time.
    val navigationStrategy = getTopBarNavigationStrategy(
        navigationType = navigationType,
        url = url,
        webViewState = wvState,
        viewModel = viewModel,
    )

    val context = LocalContext.current
    // The launcher is created during composition. This has to happen before the effect below
    // registers it with the store.
    val startForLoginResult = getStartForLoginResultHandler(
        viewModel = viewModel,
        context = context,
        lastLoginTime = lastLoginTime,
        onNavigateSecureDeposit = onNavigateSecureDeposit,
    )

    // Hands the login launcher to the store so bridge actions can start the login flow.
    LaunchedEffect(key1 = viewModel) {
        viewModel.store.dispatch(
            WebViewAction.RegisterLoginLauncher { intent -> startForLoginResult.launch(intent) }
        )
    }

    // Wraps the same launcher in a lambda kept across recompositions, so addCallbacks gets the
    // same login lambda each time.
    val launchLogin = remember(viewModel, startForLoginResult) {
        { intent: Intent -> startForLoginResult.launch(intent) }
    }
    val trackWebViewHttpEvent = remember(viewModel) {
        viewModel::trackHttpEvent
    }

    // Runs on every recomposition, not inside an effect. A null answer from navigateToLink is
    // passed on as false.
    viewModel.addCallbacks(
        onDismissCallback,
        launchLogin,
        { uri -> navigateToLink(uri) ?: false },
        openNewWebViewCallBack,
        updatePromotions,
        trackWebViewHttpEvent,
    )

    // System back follows the strategy at the moment of the press. A CLOSE navigation type
    // dismisses the screen, while a page with history steps back in the web view.
    val onBack = remember(navigationStrategy, viewModel, onDismissCallback) {
        {
            when (navigationStrategy()) {
                TopBarNavigationStrategy.NAVIGATE_BACK -> viewModel.navigator.navigateBack()
                TopBarNavigationStrategy.CLOSE -> onDismissCallback()
            }
        }
    }
    BackHandler(onBack = onBack)

    // When the state hides the bottom bar, an empty bar replaces the caller's one.
    val hiddenBottomBar: (@Composable () -> Unit)? = if (state.hideBottomBar) {
        {}
    } else {
        null
    }

    // Builds the top-bar click action from the same strategy used for system back, so both paths
    // make the same decision.
    val onTopBarButtonClick = topBarButtonClick(
        navigationStrategy = navigationStrategy,
        viewModel = viewModel,
        onDismissCallback = onDismissCallback,
    )

    AppBarScreen(
        state.title,
        onTopBarButtonClick,
        modifier.background(BackgroundColor),
        bottomBar = hiddenBottomBar ?: bottomBar,
        navigationIcon = {
            TopBarNavigationIcon(
                iconUrl = state.headerIcon,
                navigationStrategy = navigationStrategy,
            )
        },
    ) {
        // Holds the page's pending file chooser callback. It is shared with the chrome client,
        // which receives both this holder and the launcher below.
        val filePathCallback = remember { mutableStateOf<ValueCallback<Array<Uri>>?>(null) }
        // GetMultipleContents hands back the chosen files as a list of Uri. The pending file
        // callback is cleared after each delivery so a later result cannot answer a chooser
        // request that has already finished.
        val fileChooserLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
            filePathCallback.value?.onReceiveValue(uris.toTypedArray())
            filePathCallback.value = null
        }

        Box(Modifier.fillMaxSize().background(BackgroundColor)) {
            // Remembered without keys, so the client keeps the first launcher and holder it was
            // given for as long as this composition lives.
            val chromeClient = remember {
                MinoTiaWebChromeClient(fileChooserLauncher, filePathCallback)
            }
            // The created web view is handed to the view model, and it is destroyed when released.
            AppWebView(
                wvState,
                Modifier.fillMaxWidth(),
                false,
                viewModel.navigator,
                { webView -> viewModel.onWebViewCreated(webView) },
                client = viewModel.webViewClient,
                chromeClient = chromeClient,
                errorContent = {},
                onRelease = { webView -> webView.destroy() },
            )
        }

        // The spinner appears only when the store asks for it and the page is still loading. It is
        // drawn after the web view's Box, so it sits on top of the page.
        if (state.showLoader && wvState.isLoading) {
            Box(Modifier.fillMaxWidth().fillMaxHeight()) {
                LoadingSpinner(Modifier.align(Alignment.Center).size(LoaderSize))
            }
        }
    }
}

/**
 * CLOSE is chosen when the navigation type demands it, or when the web view is still on the
 * starting url and has no history. Example: with url "a", lastLoadedUrl "a" and canGoBack false,
 * the result is CLOSE. After the page moves to "b", lastLoadedUrl is "b" and the result is
 * NAVIGATE_BACK.
 */
@Composable
private fun getTopBarNavigationStrategy(
    navigationType: WebViewNavigationType,
    url: String,
    webViewState: WebViewState,
    viewModel: WebViewViewModel,
): () -> TopBarNavigationStrategy {
    return remember(navigationType, url, webViewState, viewModel) {
        {
            when {
                navigationType == WebViewNavigationType.CLOSE -> TopBarNavigationStrategy.CLOSE
                webViewState.lastLoadedUrl == url && !viewModel.navigator.canGoBack ->
                    TopBarNavigationStrategy.CLOSE

                else -> TopBarNavigationStrategy.NAVIGATE_BACK
            }
        }
    }
}

/**
 * Forwards each activity result to the view model, together with the last login value read at
 * delivery time.
 */
@Composable
private fun getStartForLoginResultHandler(
    viewModel: WebViewViewModel,
    context: Context,
    lastLoginTime: State<Long>,
    onNavigateSecureDeposit: () -> Unit,
): ManagedActivityResultLauncher<Intent, ActivityResult> =
    rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.handleLoginResult(result, lastLoginTime.value)
    }

/**
 * The strategy is evaluated once per composition to pick which click lambda is returned. The
 * NAVIGATE_BACK lambda still checks canGoBack at click time and dismisses the screen when there is
 * no history left.
 */
@Composable
private fun topBarButtonClick(
    navigationStrategy: () -> TopBarNavigationStrategy,
    viewModel: WebViewViewModel,
    onDismissCallback: () -> Unit,
): () -> Unit {
    val scope = rememberCoroutineScope()
    // Built once, in this composable's coroutine scope, as a view of only the url within the store
    // state.
    val currentUrlFlow = remember {
        viewModel.store.stateFlow.mapState(scope) { it.url }
    }
    val currentUrl = currentUrlFlow.collectAsStateWithLifecycle()

    return when (navigationStrategy()) {
        TopBarNavigationStrategy.NAVIGATE_BACK -> remember(viewModel, onDismissCallback) {
            {
                if (viewModel.navigator.canGoBack) {
                    viewModel.navigator.navigateBack()
                } else {
                    onDismissCallback()
                }
            }
        }

        TopBarNavigationStrategy.CLOSE -> remember(viewModel, currentUrl, onDismissCallback) {
            {
                // Reports the url current at click time to the view model, then dismisses the
                // screen.
                viewModel.onClose(currentUrl.value)
                onDismissCallback()
            }
        }
    }
}

/**
 * A non-empty icon url always wins and is loaded as an image. Only with an empty url does the icon
 * follow the strategy, showing a back arrow or a close mark.
 */
@Composable
fun TopBarNavigationIcon(
    iconUrl: String,
    navigationStrategy: () -> TopBarNavigationStrategy
) {
    if (iconUrl.isNotEmpty()) {
        AsyncImage(
            model = iconUrl,
            contentDescription = "Icon",
        )
    } else {
        when (navigationStrategy()) {
            TopBarNavigationStrategy.NAVIGATE_BACK ->
                Icon(
                    imageVector = ArrowBackIcon,
                    contentDescription = "Back Button",
                )

            TopBarNavigationStrategy.CLOSE ->
                Icon(
                    imageVector = CloseIcon,
                    contentDescription = "Close Button",
                )
        }
    }
}
