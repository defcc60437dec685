/*
 * Builds the financial center submenu of the profile area: an app bar screen wrapping a card of
 * four rows, each of which opens a configured web page. ProfileSecondaryMenu handles the back
 * press and passes navigation down to FinancialCenterComposable. That composable records a view
 * event once, reads link urls from the app config, and wires each row click to the same three
 * steps. Each click dispatches a tracking event, loads the page into the WebViewViewModel store,
 * and then navigates to the "minotia/webview" route. All tracking goes through
 * ProfileViewModel.tracker.
 */
package com.minotia.profile.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.jalvolia.minotia.tracking.common.EventScreen
import com.minotia.profile.tracking.ProfileEventAction
import com.minotia.profile.ui.rows.ProfileRow
import com.minotia.profile.viewmodel.ProfileViewModel
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.viewmodel.WebViewViewModel

import com.minotia.profile.tracking.FinancialCenterViewed
import com.minotia.profile.tracking.ProfileBackEvent
import com.minotia.profile.tracking.ProfileClickEvent

import com.minotia.ui.theme.Colors as AppColors
import com.minotia.ui.theme.Dimens as Sizing

/**
 * The title comes from the caller. profileViewModel defaults through Hilt, which scopes view
 * models to the current ViewModelStoreOwner, so the child composable's own default resolves to the
 * same instance when both share that owner.
 */
@Composable
fun ProfileSecondaryMenu(
    menuTitle : String,
    onBackPressed : () -> Unit,
    onNavigate: (String) -> Unit,
    profileViewModel: ProfileViewModel = hiltViewModel()
) {
    // The back press dispatches the return event for the FINANCIAL_CENTER screen before calling
    // onBackPressed, so the event is sent before the caller leaves the screen.
    AppBarScreen(
        title = menuTitle,
        onBackPressed = {
            profileViewModel.tracker.dispatch(
                ProfileBackEvent(
                    event = ProfileEventAction.CLICK_RETURN_FROM_FINANCIAL_CENTER,
                    screen = EventScreen.FINANCIAL_CENTER
                )
            )
            onBackPressed.invoke()
        },
        modifier = Modifier
            .background(AppColors.SURFACE)
            .fillMaxWidth()
    ) {
        // Only onNavigate is forwarded, so both view models inside the child fall back to
        // hiltViewModel().
        FinancialCenterComposable(onNavigate = onNavigate)
    }
}

//Financial Center
@Composable
fun FinancialCenterComposable(
    webViewViewModel: WebViewViewModel = hiltViewModel(),
    profileViewModel: ProfileViewModel = hiltViewModel(),
    onNavigate : (String) -> Unit
) {
    // Keyed on Unit, this effect runs once when the composable enters composition and is not rerun
    // by recomposition. Leaving the screen and returning dispatches FinancialCenterViewed again.
    LaunchedEffect(Unit) {
        profileViewModel.tracker.dispatch(FinancialCenterViewed)
    }

    // This is read during composition, so appConfig() is called on every recomposition. The click
    // lambdas capture knownLinks from that pass, and each row reads a different field of it.
    val profileConfig = profileViewModel.environment.configRepository.appConfig().knownLinks
    // The Box paints BACKGROUND and pads the start, top and end but not the bottom. The Column
    // inside draws SURFACE with rounded corners, which forms the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.BACKGROUND)
            .padding(start = Sizing.LARGE, top = Sizing.MEDIUM, end = Sizing.LARGE)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(AppColors.SURFACE, RoundedCornerShape(Sizing.MEDIUM))
                .wrapContentHeight()
        ) {
            // Every row's onClick runs in a fixed order: tracking event, then LoadPage with the
            // row's link and a title matching its label, then navigation. LoadPage comes before
            // onNavigate so the shared store already carries the page when the route opens.
            ProfileRow(
                icon = 2131231004,
                name = "Balance Details",
                rightIcon = 2131231019,
                onClick = {
                    profileViewModel.tracker.dispatch(
                        ProfileClickEvent(
                            event = ProfileEventAction.CLICK_BALANCE_DETAILS,
                            screen = EventScreen.FINANCIAL_CENTER
                        )
                    )
                    webViewViewModel.store.dispatch(
                        WebViewAction.LoadPage(
                            url = profileConfig.balanceDetails,
                            title = "Balance Details"
                        )
                    )
                    onNavigate.invoke("minotia/webview")
                }
            )
            // The spacers paint BACKGROUND over the SURFACE card, so each shows as a separator gap
            // of SMALL height between rows.
            Spacer(
                modifier = Modifier
                    .height(Sizing.SMALL)
                    .background(AppColors.BACKGROUND)
                    .fillMaxWidth()
            )
            // Same flow as the first row, using the transactions link and
            // CLICK_TRANSACTION_AND_ACTIVITY.
            ProfileRow(
                icon = 2131231168,
                name = "Transaction & Activity",
                rightIcon = 2131231019,
                onClick = {
                    profileViewModel.tracker.dispatch(
                        ProfileClickEvent(
                            event = ProfileEventAction.CLICK_TRANSACTION_AND_ACTIVITY,
                            screen = EventScreen.FINANCIAL_CENTER
                        )
                    )
                    webViewViewModel.store.dispatch(
                        WebViewAction.LoadPage(
                            url = profileConfig.transactions,
                            title = "Transaction & Activity"
                        )
                    )
                    onNavigate.invoke("minotia/webview")
                }
            )
            Spacer(
                modifier = Modifier
                    .height(Sizing.SMALL)
                    .background(AppColors.BACKGROUND)
                    .fillMaxWidth()
            )
            // Same flow, using the taxDocuments link and CLICK_DOWNLOAD_TAX_DOCUMENTS.
            ProfileRow(
                icon = 2131231047,
                name = "Download Tax Documents",
                rightIcon = 2131231019,
                onClick = {
                    profileViewModel.tracker.dispatch(
                        ProfileClickEvent(
                            event = ProfileEventAction.CLICK_DOWNLOAD_TAX_DOCUMENTS,
                            screen = EventScreen.FINANCIAL_CENTER
                        )
                    )
                    webViewViewModel.store.dispatch(
                        WebViewAction.LoadPage(
                            url = profileConfig.taxDocuments,
                            title = "Download Tax Documents"
                        )
                    )
                    onNavigate.invoke("minotia/webview")
                }
            )
            Spacer(
                modifier = Modifier
                    .height(Sizing.SMALL)
                    .background(AppColors.BACKGROUND)
                    .fillMaxWidth()
            )
            // Same flow, using the documentUpload link and CLICK_DOCUMENT_UPLOAD.
            ProfileRow(
                icon = 2131231044,
                name = "Document Upload",
                rightIcon = 2131231019,
                onClick = {
                    profileViewModel.tracker.dispatch(
                        ProfileClickEvent(
                            event = ProfileEventAction.CLICK_DOCUMENT_UPLOAD,
                            screen = EventScreen.FINANCIAL_CENTER
                        )
                    )
                    webViewViewModel.store.dispatch(
                        WebViewAction.LoadPage(
                            url = profileConfig.documentUpload,
                            title = "Document Upload"
                        )
                    )
                    onNavigate.invoke("minotia/webview")
                }
            )
            // A spacer also follows the last row, leaving a BACKGROUND strip along the bottom edge
            // inside the rounded card.
            Spacer(
                modifier = Modifier
                    .height(Sizing.SMALL)
                    .background(AppColors.BACKGROUND)
                    .fillMaxWidth()
            )
        }
    }
}
