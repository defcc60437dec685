/*
 * Shows a deposit or withdraw web page in a WebView, configured from a redux store held by the
 * view model. The store's state supplies the URL, the app bar title, the page type, the user agent
 * and a geolocation flag, each collected as lifecycle-aware Compose state. Lifecycle events
 * dispatch OnCreate, SetWebviewType and OnResume into the store. The WebView is only built once
 * the geolocation flag is true; until then a loading spinner shows. Camera and location prompts
 * from the chrome client are answered through activity-result launchers that share remembered
 * holders for the pending request. Back presses either open a cancel dialog or run the store's
 * back sequence.
 */
package com.minotia.webview.ui

import android.annotation.SuppressLint
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.WebSettings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.R
import com.jalvolia.redux.asComposedState
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import com.minotia.webview.dkjsbridge.DkJsBridgeInterface
import com.minotia.webview.dkjsbridge.addDkJsBridge
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.state.WebviewAction
import com.minotia.webview.viewmodel.SecureDepositWithdrawViewModel
import com.minotia.ui.theme.Colors.PickSixGreenAppBar
import webview.WebViewPlatform

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun SecureDepositWithdrawComposable(
    viewModel: SecureDepositWithdrawViewModel = hiltViewModel(),
    webviewType: FinancialWebviewType,
    onBackPressed: () -> Unit,
) {

    // This call sits directly in the composable body, not in an effect, so it runs again on every
    // recomposition.
    DkJsBridgeInterface.registerBackHandler(
        viewModel.webviewDependencies.jsBridgeProvider.dkJsBridge,
        onBackPressed
    )

    // Scope tied to this composition; the asComposedState calls below use it, so their derived
    // flows stop when the screen leaves composition.
    val storeScope = rememberCoroutineScope()
    val store = viewModel.store

    /**
     * the WebViewState that we use to access the state of the WebView and the content displayed.
     */
    val state = rememberWebViewState(
        url = store.state
            .collectAsStateWithLifecycle()
            .value
            .url
    )

    // Use ReduxStore to collect the state values which would be used to configure the WebView / AppBar
    val header = store.state
        .asComposedState(storeScope) { it.header }
        .collectAsStateWithLifecycle()

    // Store copy of the page type, which the back logic reads. It only matches the webviewType
    // parameter after SetWebviewType has been dispatched on ON_CREATE.
    val webViewType = store.state
        .asComposedState(storeScope) { it.webViewType }
        .collectAsStateWithLifecycle()

    // Read only inside onCreated, so a user agent that changes after the WebView exists does not
    // reach that WebView.
    val userAgent = store.state
        .asComposedState(storeScope) { it.userAgent }
        .collectAsStateWithLifecycle()

    // Gates the whole WebView branch below; while false only the branded spinner is drawn.
    val isGeolocationRefreshed = store.state
        .asComposedState(storeScope) { it.isGeolocationRefreshed }
        .collectAsStateWithLifecycle()

    val context = LocalContext.current
    // True while the cancel-deposit dialog is shown; set by the back action and cleared by either
    // dialog callback.
    val openDialog = remember { mutableStateOf(false) }

    /**
     * WebViewNavigator used for back/forward navigation.
     */
    val navigator = rememberWebViewNavigator()


    // Pending WebView camera request, kept until the system permission result arrives; these three
    // holders are handed to ChromeClientFactory and read back by the launcher callbacks.
    val cameraPermissionRequest = remember { mutableStateOf<PermissionRequest?>(null) }
    // Origin and callback of the pending geolocation prompt, passed back unchanged when the
    // location result arrives.
    val geoOrigin = remember { mutableStateOf("") }
    val geoCallback = remember { mutableStateOf<GeolocationPermissions.Callback?>(null) }

    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // Only camera video capture is granted, and only when the system permission was given.
            cameraPermissionRequest.value?.grant(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        } else {
            // A refused system permission denies the whole WebView request.
            cameraPermissionRequest.value?.deny()
        }
        // Cleared after either outcome, so a later result cannot grant or deny a request that was
        // already answered.
        cameraPermissionRequest.value = null
    }
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { result ->
        if (result) {
            // Arguments are origin, allow and retain: a grant is allowed and remembered, a refusal
            // is denied and not remembered.
            geoCallback.value?.invoke(geoOrigin.value, true, true)
        } else {
            geoCallback.value?.invoke(geoOrigin.value, false, false)
        }
    }

    //Observer for on screen created, resume
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on viewModel, so the observer is removed and added again only if the view model
    // instance changes.
    DisposableEffect(viewModel) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                // A newly added lifecycle observer is brought up to the current state, so these
                // branches still fire when the screen is already resumed at registration; OnCreate
                // is dispatched before SetWebviewType.
                store.dispatch(WebviewAction.OnCreate)
                store.dispatch(WebviewAction.SetWebviewType(webviewType))
            } else if (event == Lifecycle.Event.ON_RESUME) {
                store.dispatch(WebviewAction.OnResume)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Shared by the system back button and the app bar back arrow. For SECURE_DEPOSIT it only
    // opens the dialog; any other type, including a type not yet set in the store, leaves at once.
    val onBackPressedAction = {
        if (webViewType.value == FinancialWebviewType.SECURE_DEPOSIT) {
            openDialog.value = true
        } else {
            // The callback is bracketed by BeforeBackPressed and AfterBackPressed in this order,
            // the same order the dialog confirm path uses.
            store.dispatch(WebviewAction.BeforeBackPressed)
            onBackPressed()
            store.dispatch(WebviewAction.AfterBackPressed)
        }
    }

    // Routes the system back gesture through the same logic as the app bar arrow.
    BackHandler {
        onBackPressedAction()
    }

    AppBarScreen(
        title = header.value,
        onBackAction = { onBackPressedAction() },
        modifier = Modifier
            .background(PickSixGreenAppBar)
            .fillMaxSize()
    ) {
        Scaffold(
            modifier = Modifier
                .background(PickSixGreenAppBar)
                .fillMaxSize(),
        ) { innerPadding ->
            BoxWithConstraints(
                modifier = Modifier
                    .padding(innerPadding)
                    .background(PickSixGreenAppBar)
                    .fillMaxSize(),
            ) {

                // Progress comes from the accompanist loading state; the bar is only drawn while a
                // page is loading.
                val loadingState = state.loadingState
                if (loadingState is LoadingState.Loading) {
                    LinearProgressIndicator(
                        progress = loadingState.progress,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                if (isGeolocationRefreshed.value) {

                    // Remembered without keys, so both clients are built once while this branch
                    // stays composed. If the geolocation flag turns false and then true again,
                    // they are built anew. The State object for webViewType is passed, not its
                    // value, so the client can read the current type later.
                    val client =
                        remember {
                            WebViewClientFactory(onBackPressed,
                                viewModel,
                                context,
                                webViewType,
                                viewModel.webviewDependencies.jsBridgeProvider.dkJsBridge)
                        }

                    val chrome = remember {
                        ChromeClientFactory(
                            context,
                            viewModel,
                            cameraPermissionLauncher,
                            cameraPermissionRequest,
                            locationPermissionLauncher,
                            geoOrigin,
                            geoCallback
                        )
                    }

                    // onCreated runs once per new WebView: it never allows mixed content, enables
                    // geolocation, applies the store's user agent, adds the bridge and finally
                    // hands the WebView to the store.
                    WebView(
                        state = state,
                        modifier = Modifier
                            .height(maxHeight),
                        navigator = navigator,
                        onCreated = { webView ->
                            webView.settings.mixedContentMode =
                                WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            webView.settings.setGeolocationEnabled(true)
                            // Override Default userAgent
                            webView.settings.setUserAgentString(userAgent.value)
                            webView.settings.javaScriptCanOpenWindowsAutomatically = true;
                            addDkJsBridge(
                                webView,
                                viewModel.webviewDependencies.jsBridgeProvider.dkJsBridge,
                                false
                            )
                            store.dispatch(WebviewAction.SetWebView(webView))
                        },
                        client = client,
                        chromeClient = chrome,
                        factory = { context -> WebViewPlatform(context) },

                        )

                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        BrandedCircularLoadingIndicator()
                    }
                }

                // Confirming in the dialog closes it and then leaves through the same Before and
                // After back sequence.
                val dismissDialogAction = {
                    openDialog.value = false

                    store.dispatch(WebviewAction.BeforeBackPressed)
                    onBackPressed()
                    store.dispatch(WebviewAction.AfterBackPressed)
                }

                // Dismissing the dialog only hides it and keeps the user on the page.
                if (openDialog.value) {
                    MinoTiaDialog(
                        title = stringResource(R.string.cancel_deposit_dialog_title),
                        message = stringResource(R.string.cancel_deposit_dialog_description),
                        onDismiss = { openDialog.value = false },
                        primaryButtonText = stringResource(R.string.cancel_deposit_dialog_option1),
                        primaryButtonOnClick = dismissDialogAction,
                        secondaryButtonText = stringResource(R.string.cancel_deposit_dialog_option2))
                }
            }
        }
    }
}
