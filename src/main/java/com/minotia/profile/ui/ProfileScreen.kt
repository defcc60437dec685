/*
 * Draws the profile menu and its three sub-menus, switching between them on a saved string key
 * instead of navigation routes. The view model supplies the store, the tracker and the environment
 * (host, config and header data). Clicks are tracked through the tracker, and web rows put their
 * page into the web view's store before navigating. Login runs through an activity-result launcher
 * that the screen lends to the host while it is composed.
 */
package com.minotia.profile.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalvolia.minotia.R
import com.minotia.profile.state.LoginClicked
import com.minotia.profile.state.LoginIntent
import com.minotia.profile.state.LogoutClicked
import com.minotia.profile.state.ProfileHeaderState
import com.minotia.profile.tracking.ProfileClickEvent
import com.minotia.profile.tracking.ProfileEventAction
import com.minotia.profile.ui.rows.ProfileRow
import com.minotia.profile.ui.sections.ProfileAboutSectionComposable
import com.minotia.profile.ui.sections.ProfileBalancesSectionComposable
import com.minotia.profile.ui.sections.ProfileGeneralSectionComposable
import com.minotia.profile.viewmodel.ProfileViewModel
import com.minotia.ui.theme.Colors
import com.minotia.ui.theme.Dimens
import com.minotia.webview.state.WebViewAction
import com.minotia.webview.ui.HowToPlayComposable
import java.net.URLEncoder
import com.minotia.webview.viewmodel.WebViewViewModel

/**
 * The profile menu at `minotia/profile`: the account header, the balances, the General and About
 * sections, and Log Out while signed in (then back to the previous screen) or Log In (the sign-in page, whose
 * result refreshes the session); the financial center, the app preferences and the how-to-play page open over
 * it. Rows that show another web page load it into the web view's store and go to `minotia/webview`.
 */
@Composable
fun ProfileScreen(
    onBackPressed: () -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
    webViewViewModel: WebViewViewModel = hiltViewModel(),
) {
    // Saved across configuration changes and process recreation; null shows the main menu, and
    // otherwise it holds one of the keys declared at the end of the file.
    var subMenu by rememberSaveable { mutableStateOf<String?>(null) }
    // A cancelled sign-in, or one that hands back no data, dispatches nothing, so LoginIntent is
    // only sent when the page returned an intent.
    val login = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.let { viewModel.store.dispatch(LoginIntent(it)) }
    }
    // Keyed on the launcher, so a new launcher replaces the old one in the host. onDispose clears
    // it, and after that the host's onLoginClicked does nothing.
    DisposableEffect(login) {
        viewModel.environment.host.loginLauncher = login::launch
        onDispose { viewModel.environment.host.loginLauncher = null }
    }
    // Registered only while a sub-menu is open, so back closes that sub-menu; on the main menu,
    // back goes to the enclosing handler.
    if (subMenu != null) BackHandler { subMenu = null }
    when (subMenu) {
        FINANCIAL_CENTER -> ProfileSecondaryMenu(
            menuTitle = "Financial Center",
            onBackPressed = { subMenu = null },
            onNavigate = onNavigate,
            profileViewModel = viewModel,
        )
        // Opening App Preferences sends no tracking event, unlike the financial center and
        // how-to-play sub-menus.
        APP_PREFERENCES -> AppPreferencesComposable(title = "App Preferences", onBackPressed = { subMenu = null })
        // The page's bridge (onboardingCompleted) or the top bar's close brings the menu back.
        HOW_TO_PLAY -> HowToPlayComposable(
            howToPlayUrl = viewModel.environment.configRepository.appConfig().knownLinks.howToPlay,
            webViewViewModel = webViewViewModel,
            closeSheet = { subMenu = null },
            openNewWebView = { onNavigate("weblink/" + URLEncoder.encode(it, "UTF-8")) },
            onNavigateSecureDeposit = { onNavigate("pick6/secure-deposit-webview") },
        )
        else -> {
            // Collected only while the main menu is shown; the empty header is drawn until the
            // first value arrives.
            val data by viewModel.environment.profileDataSource.profileState
                .collectAsStateWithLifecycle(initialValue = ProfileHeaderState())
            val links = viewModel.environment.configRepository.appConfig().knownLinks
            // Clicks go to the view model's tracker, not to the profile store.
            val track = { event: ProfileEventAction -> viewModel.tracker.dispatch(ProfileClickEvent(event)) }
            // Tracks first, then loads the page into the web view's store, then navigates, so
            // minotia/webview finds its page already requested; Help Center, for example, loads
            // links.helpCenter titled "Help Center".
            val openPage = { event: ProfileEventAction, url: String, title: String ->
                track(event)
                webViewViewModel.store.dispatch(WebViewAction.LoadPage(url = url, title = title))
                onNavigate("minotia/webview")
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black) // the account header's black: the first commit's light "My Balance" label sits on it
                    .verticalScroll(rememberScrollState())
            ) {
                ProfileAccountHeaderComposable(viewModel = viewModel, onBackPressed = onBackPressed)
                // Redeem, withdraw and deposit track the click and go straight to their routes
                // without the web view's store; only the total-funds details open through
                // openPage.
                ProfileBalancesSectionComposable(
                    totalPlayableFunds = data.totalPlayableFunds,
                    bonusBalance = data.bonusBalance,
                    crownsBalance = data.crownsBalance,
                    totalFundsDetailsClick = { openPage(ProfileEventAction.CLICK_TOTAL_PLAYABLE_FUNDS, links.balanceDetails, "Balance Details") },
                    redeemCrownsClick = { track(ProfileEventAction.CLICK_REDEEM); onNavigate("rewards/dynasty") },
                    withdrawClick = { track(ProfileEventAction.CLICK_WITHDRAW); onNavigate("pick6/withdraw-webview") },
                    depositClick = { track(ProfileEventAction.CLICK_DEPOSIT); onNavigate("pick6/secure-deposit-webview") },
                )
                Spacer(modifier = Modifier.height(16.dp))
                // App preferences and the financial center switch subMenu instead of navigating,
                // and notification preferences is a separate route; every other General row opens
                // a web page.
                ProfileGeneralSectionComposable(
                    gameplaySettingsClick = { openPage(ProfileEventAction.CLICK_GAMEPLAY_SETTINGS, links.gameplaySettings, "Gameplay Settings") },
                    personalInfoClick = { openPage(ProfileEventAction.CLICK_PERSONAL_INFORMATION, links.personalInformation, "Personal Information") },
                    loginSecurityClick = { openPage(ProfileEventAction.CLICK_SECURITY, links.loginAndSecurity, "Log In & Security") },
                    appPreferencesClick = { subMenu = APP_PREFERENCES },
                    notificationPrefClick = { track(ProfileEventAction.CLICK_NOTIFICATION_PREFERENCES); onNavigate("minotia/notifications/preferences") },
                    financialCenterClick = { track(ProfileEventAction.CLICK_FINANCIAL_CENTER); subMenu = FINANCIAL_CENTER },
                    myStatSheetClick = { openPage(ProfileEventAction.CLICK_MY_STAT_SHEET, links.myStatSheet, "My Stat Sheet") },
                    responsibleGamingClick = { openPage(ProfileEventAction.CLICK_RESPONSIBLE_GAMING, links.responsibleGaming, "Responsible Gaming") },
                )
                Spacer(modifier = Modifier.height(16.dp))
                // How to play opens as a sub-menu; every other About row opens a web page through
                // openPage.
                ProfileAboutSectionComposable(
                    howToPlayClick = { track(ProfileEventAction.CLICK_HOW_TO_PLAY); subMenu = HOW_TO_PLAY },
                    rulesAndScoringClick = { openPage(ProfileEventAction.CLICK_RULES_AND_SCORING, links.rulesAndScoring, "Rules & Scoring") },
                    averageResultsClick = { openPage(ProfileEventAction.CLICK_AVERAGE_RESULTS, links.averageResults, "Average Results") },
                    helpCenterClick = { openPage(ProfileEventAction.CLICK_HELP_CENTER, links.helpCenter, "Help Center") },
                    privacyPolicyClick = { openPage(ProfileEventAction.CLICK_PRIVACY_POLICY, links.privacyPolicy, "Privacy Policy") },
                    tosClick = { openPage(ProfileEventAction.CLICK_TERMS_OF_USE, links.termsOfUse, "Terms of Use") },
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Signed in means the store's entrantName is non-null, which the reducer sets from
                // ProfileNameChanged; an empty name still counts as signed in.
                val signedIn = viewModel.store.stateFlow.collectAsStateWithLifecycle().value.entrantName != null
                Box(modifier = Modifier.padding(horizontal = Dimens.horizontalPadding)) {
                    // Log Out dispatches LogoutClicked and then leaves the screen at once. Log In
                    // dispatches LoginClicked and stays, so the sign-in result can come back
                    // through the launcher.
                    ProfileRow(
                        icon = R.drawable.ic_profile_login_security,
                        title = stringResource(if (signedIn) R.string.profile_log_out else R.string.profile_log_in),
                        rightIcon = R.drawable.ic_profile_caret_right,
                        onClick = { if (signedIn) { viewModel.store.dispatch(LogoutClicked); onBackPressed() } else viewModel.store.dispatch(LoginClicked) },
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}

/**
 * These keys are stored in the saveable subMenu, so their string values must stay stable for
 * restored state to match.
 */
private const val FINANCIAL_CENTER = "financial_center"
private const val APP_PREFERENCES = "app_preferences"
private const val HOW_TO_PLAY = "how_to_play"
