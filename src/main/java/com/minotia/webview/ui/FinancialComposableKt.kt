/*
 * Shows a financial web page inside a Compose screen that is backed by the store held by
 * FinancialViewModel. Values are read from the store's flow through select. The web view is built
 * only after the store reports the geolocation refresh, and its chrome client routes camera and
 * location prompts from the page to Android permission launchers. Each launcher result answers the
 * stored request or callback. System back, the app-bar action and the quick-deposit close button
 * all go through handleBackNavigation, which either opens a confirmation dialog or runs the exit
 * sequence of Cancel, exit, Dismiss and Reset. A lifecycle observer built from the view model and
 * webviewType is attached to the current lifecycle owner.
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.redux.select
import com.google.accompanist.web.LoadingState
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewNavigator
import com.google.accompanist.web.rememberWebViewState
import com.minotia.ui.dialogs.MinoTiaDialog
import com.minotia.ui.loadingindicator.BrandedCircularLoadingIndicator
import com.minotia.webview.dkjsbridge.configureWebView
import com.minotia.webview.state.FinancialAction
import com.minotia.webview.state.FinancialWebviewType
import com.minotia.webview.viewmodel.FinancialViewModel
import com.minotia.ui.theme.Colors.DefaultTextColor
import com.minotia.ui.theme.Colors.TopBarBackgroundColor
import com.minotia.ui.theme.Colors.TopBarContentColor
import android.webkit.WebView as AppWebView

/**
 * The webviewType parameter is fixed by the caller and picks the top bar, the loading indicator
 * and the back behaviour. The store's own webviewType is read separately into webViewType and
 * handed to the web view client.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun FinancialComposable(
    viewModel: FinancialViewModel = hiltViewModel(),
    webviewType: FinancialWebviewType,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Drives the close confirmation dialog. handleBackNavigation sets it to true for deposit
    // types, and either dialog action clears it.
    val openDialog = remember { mutableStateOf(false) }
    val navigator = rememberWebViewNavigator()

    // Manage Permissions
    val cameraPermissionRequest = remember { mutableStateOf<PermissionRequest?>(null) }
    // The chrome client receives these holders, so the launcher result below can answer the origin
    // and callback of the page's geolocation prompt.
    val geoOrigin = remember { mutableStateOf("") }
    val geoCallback = remember { mutableStateOf<GeolocationPermissions.Callback?>(null) }
    // The permission result answers the pending camera request, with a grant or a deny, and the
    // stored PermissionRequest is then cleared.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Camera permission is granted, grant the permission request
            cameraPermissionRequest.value?.grant(
                arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            )
        } else {
            cameraPermissionRequest.value?.deny()
        }
        // Cleared after either answer, so a later launcher result finds no request and does
        // nothing.
        cameraPermissionRequest.value = null
    }

    // Calls the stored callback with the origin and with the allow and retain flags set alike:
    // true, true on a grant and false, false on a denial.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Location permission is granted, grant the geolocation request
            geoCallback.value?.invoke(geoOrigin.value, true, true)
        } else {
            geoCallback.value?.invoke(geoOrigin.value, false, false)
        }
    }

    viewModel.addCallBacks(onBackPressed)

    val store = viewModel.store

    // The page state is built from the url in the store's current value, which is read again on
    // each recomposition.
    val state = rememberWebViewState(url = store.stateFlow.collectAsStateWithLifecycle().value.url)
    val header by select(store.stateFlow, coroutineScope) { it.title }.collectAsStateWithLifecycle()
    // Kept as a State object rather than delegated, so the remembered client below holds the State
    // itself and can read later values of the store's webviewType.
    val webViewType = select(store.stateFlow, coroutineScope) { it.webviewType }.collectAsStateWithLifecycle()
    val userAgent by select(store.stateFlow, coroutineScope) { it.userAgent }.collectAsStateWithLifecycle()
    // Gates the web view: while this is false, only a centered loading indicator is shown in its
    // place.
    val isGeolocationRefreshed by select(store.stateFlow, coroutineScope) { it.isGeolocationRefreshed }
        .collectAsStateWithLifecycle()
    val hasBeenDismissed by select(store.stateFlow, coroutineScope) { it.hasBeenDismissed }
        .collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the view model. The result built from the owner and observer is what runs when the
    // key changes or the composable leaves composition.
    DisposableEffect(viewModel) {
        val observer = FinancialLifecycleObserver(viewModel, webviewType)
        lifecycleOwner.lifecycle.addObserver(observer)
        FinancialLifecycleEffectResult(lifecycleOwner, observer)
    }

    // Restarts whenever the flag changes and acts only when it turns true, so a dismissal set in
    // the store closes the screen.
    LaunchedEffect(hasBeenDismissed) {
        if (hasBeenDismissed) {
            onBackPressed()
        }
    }

    // System back goes through the same handler as the app-bar action and the close button, so
    // deposit types ask for confirmation here too.
    BackHandler {
        handleBackNavigation(webviewType, openDialog, viewModel, onBackPressed)
    }

    // Create the top-bar
    AppBarScreen(
        header,
        { handleBackNavigation(webviewType, openDialog, viewModel, onBackPressed) },
        Modifier.background(TopBarBackgroundColor).fillMaxSize(),
        topBar = if (webviewType == FinancialWebviewType.QUICK_DEPOSIT) {
            {
                // Only quick deposit supplies its own top bar; every other type passes null to
                // AppBarScreen.
                QuickDepositTopBar(
                    onBackPressed = { handleBackNavigation(webviewType, openDialog, viewModel, onBackPressed) }
                )
            }
        } else {
            null
        }
    ) {
        Scaffold(
            modifier = Modifier
                .background(TopBarBackgroundColor)
                .fillMaxSize()
        ) {
            BoxWithConstraints(
                modifier = Modifier
                    .padding(it)
                    .background(TopBarBackgroundColor)
                    .fillMaxSize()
            ) {
                // Quick deposit shows a full-screen spinner while loading. Other types show a bar
                // filled by the load progress, a fraction from 0 to 1.
                val loadingState = state.loadingState
                if (loadingState is LoadingState.Loading) {
                    if (webviewType == FinancialWebviewType.QUICK_DEPOSIT) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            BrandedCircularLoadingIndicator()
                        }
                    } else {
                        LinearProgressIndicator(
                            progress = loadingState.progress,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
                if (!isGeolocationRefreshed) {
                    // Wait for the geolocation refresh before showing the web view
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        BrandedCircularLoadingIndicator()
                    }
                } else {
                    // Remembered without keys, so the bridge scope registration and the client are
                    // made once each time this branch enters composition. The bridge gets the
                    // composition's coroutine scope before the client is built.
                    val client = remember {
                        viewModel.jsBridge.registerBridgeCoroutineScope(coroutineScope)
                        val jsBridge = viewModel.jsBridge
                        FinancialWebViewClient(onBackPressed, viewModel, context, webViewType, jsBridge)
                    }
                    // Handed both launchers and the holders whose values their results read.
                    // Camera answers go through cameraPermissionRequest, and location answers
                    // through geoOrigin and geoCallback.
                    val chromeClient = remember {
                        FinancialWebChromeClient(
                            context,
                            cameraPermissionLauncher,
                            cameraPermissionRequest,
                            locationPermissionLauncher,
                            geoOrigin,
                            geoCallback
                        )
                    }
                    // onCreated runs when the platform view is created, so userAgent and the other
                    // settings take the store values of that moment. WebViewCreated is dispatched
                    // last, so the store receives a view whose settings and bridge are already
                    // configured.
                    WebView(
                        state = state,
                        modifier = Modifier.height(maxHeight),
                        navigator = navigator,
                        onCreated = { webView ->
                            val settings = webView.settings
                            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            settings.setGeolocationEnabled(true)
                            settings.userAgentString = userAgent
                            settings.javaScriptCanOpenWindowsAutomatically = true

                            // Configure JS Interfaces
                            configureWebView(webView, viewModel.jsBridge)

                            viewModel.store.dispatch(FinancialAction.WebViewCreated(webView))
                        },
                        client = client,
                        chromeClient = chromeClient,
                        factory = { context -> AppWebView(context) }
                    )
                }

                // Close Confirmation Dialog
                if (openDialog.value) {
                    // The button action only closes the dialog and leaves the user on the page.
                    // onDismiss runs the same exit sequence as handleBackNavigation does for
                    // non-deposit types.
                    MinoTiaDialog(
                        title = stringResource(2131886203),
                        details = stringResource(2131886200),
                        buttonAction = {
                            openDialog.value = false
                        },
                        buttonText = stringResource(2131886201),
                        onDismiss = {
                            openDialog.value = false
                            viewModel.store.dispatch(FinancialAction.Cancel)
                            onBackPressed()
                            viewModel.store.dispatch(FinancialAction.Dismiss)
                            viewModel.store.dispatch(FinancialAction.Reset)
                        },
                        cancelButtonText = stringResource(2131886202)
                    )
                }
            }
        }
    }
}

/**
 * A close bar for quick deposit with an empty title. The modifier is applied to the close button,
 * not to the bar itself.
 */
@Composable
fun QuickDepositTopBar(
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    TopAppBar(
        title = { Text("") },
        actions = {
            IconButton(
                onClick = onBackPressed,
                modifier = modifier
            ) {
                Icon(
                    Icons.Default.Close,
                    contentDescription = "Close Quick Deposit",
                    tint = MaterialTheme.colors.DefaultTextColor
                )
            }
        },
        backgroundColor = TopBarBackgroundColor,
        contentColor = TopBarContentColor
    )
}

/**
 * With SECURE_DEPOSIT or QUICK_DEPOSIT, a back press only sets openDialog to true and nothing is
 * dispatched. Every other type exits at once: it dispatches Cancel, calls onBackPressed, then
 * dispatches Dismiss and then Reset.
 */
private fun handleBackNavigation(
    webviewType: FinancialWebviewType,
    openDialog: MutableState<Boolean>,
    viewModel: FinancialViewModel,
    onBackPressed: () -> Unit
) {
    when (webviewType) {
        FinancialWebviewType.SECURE_DEPOSIT,
        FinancialWebviewType.QUICK_DEPOSIT -> {
            openDialog.value = true
        }
        else -> {
            viewModel.store.dispatch(FinancialAction.Cancel)
            onBackPressed()
            viewModel.store.dispatch(FinancialAction.Dismiss)
            viewModel.store.dispatch(FinancialAction.Reset)
        }
    }
}
