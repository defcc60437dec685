/*
 * Shows an app-bar screen around a web view that loads the corrective-actions page for a denied
 * permission. Each time the content composes, it registers a JavaScript interface and then
 * dispatches a page load to the web view store. The interface's callbacks can leave the screen, go
 * home, request fine location or open a URL. Every back path and the web view's dismiss callback
 * reset the permissions view model before calling onBackPressed.
 */
package com.jalvolia.minotia.permissions.ui

import android.Manifest
import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.R
import com.minotia.webview.ui.MinoTiaWebViewComposable
import com.minotia.webview.viewmodel.WebViewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.jalvolia.minotia.permissions.redux.PermissionsViewModel
import com.minotia.ui.theme.Colors as PSBrush
import com.minotia.webview.state.WebViewAction

/**
 * Handles the aftermath of permission errors with corrective actions.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun CorrectiveActionsComposable(
    pickExperienceSystem: PermissionsViewModel = hiltViewModel(),
    webViewViewModel: WebViewViewModel = hiltViewModel(key = "corrective-actions"),
    onNavigationToHome: () -> Unit,
    onBackPressed: () -> Unit,
    onNavigateSecureDeposit: () -> Unit,
    openNewWebView: (String) -> Unit,
    permissionName: String? = null,
) {
    // Used only by the JavaScript back and close actions, which, unlike the other exits, do not
    // call resetState.
    fun handleWebViewClose() {
        onBackPressed()
    }

    // While this composable is in composition, the system back gesture is intercepted here, and
    // state is reset before the caller's onBackPressed runs.
    BackHandler { pickExperienceSystem.resetState()
        onBackPressed()
    }

    // The launcher has to be created during composition, so the JavaScript callback only triggers
    // it with ACCESS_FINE_LOCATION and ignores the granted or denied result.
    val modalPermissionRequestLauncher: ActivityResultLauncher<String> =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) {
            // The permission result is not used here.
        }

    // The composition local is read here because the JavaScript openNewWebView callback runs
    // outside composition and cannot read it itself.
    val uriHandler = LocalUriHandler.current
    AppBarScreen(
        title = stringResource(id = R.string.title_activity_permission_denied),
        onBackPressed = {
            pickExperienceSystem.resetState()
            onBackPressed()
        },
        modifier = Modifier
            .background(brush = PSBrush.rememberRootGradient)
            .fillMaxSize(),
    ) {
        // JavaScript interface callbacks are moved onto the main thread before navigating.
        webViewViewModel.addJsInterfaces(
            DfsAndroidJsInterface(
                onBackAction = {
                    pickExperienceSystem.viewModelScope.launch { handleWebViewClose() }
                },
                onTopAction = { pickExperienceSystem.resetState() },
                onCloseAction = {
                    pickExperienceSystem.viewModelScope.launch { handleWebViewClose() }
                },
                onHomeAction = {
                    CoroutineScope(Dispatchers.Main).launch { onNavigationToHome() }
                },
                modalPermissionRequestLauncher = {
                    modalPermissionRequestLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                },
                openNewWebView = { url -> uriHandler.openUri(url) }
            ) to "DfsAndroidJsInterface"
        )

        // Loads the corrective-actions page for the given permission, or the one held in the state.
        val dispatch = webViewViewModel.store.dispatch
        val permissionsRedux = pickExperienceSystem.permissionsRedux
        val dependencies = permissionsRedux.dependencies
        // The explicit permissionName wins; otherwise the selected permission's unprefixed name is
        // used; otherwise an empty string goes to correctiveActionsPath unchanged.
        val name = permissionName
            ?: permissionsRedux.store.state.selectedPermission?.permNameNoPrefix()
            ?: ""
        val path = dependencies.correctiveActionsPath(name)
        // This runs on every composition of this content, so a recomposition dispatches LoadPage
        // again.
        dispatch(WebViewAction.LoadPage(path))

        // The openNewWebView parameter is used only here; the JavaScript openNewWebView action
        // goes through uriHandler instead.
        MinoTiaWebViewComposable(
            viewModel = webViewViewModel,
            onDismissCallback = {
                pickExperienceSystem.resetState()
                onBackPressed()
            },
            onNavigateSecureDeposit = onNavigateSecureDeposit,
            openNewWebViewCallBack = openNewWebView
        )
    }
}
