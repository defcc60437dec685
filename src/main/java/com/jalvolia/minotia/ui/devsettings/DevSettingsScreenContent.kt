package com.jalvolia.minotia.ui.devsettings

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.gestures.m
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.jalvolia.libraries.arenacomponentcompose.listitem.TextListItem
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel

import kotlinx.coroutines.CoroutineScope

internal class DevSettingsScreenContent(

    private val context: Context,
    private val startForLoginResult: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val scaffoldState: ScaffoldState,
    private val loggedIn: State<Boolean>,
    private val viewModel: DevSettingsViewModel,
    private val pickExperienceViewModel: PickExperienceViewModel,
    private val onNavigate: (route: String) -> Unit,
    private val coroutineScope: CoroutineScope,
) {
  @Composable
  operator fun invoke(contentPadding: PaddingValues) {
    // Both modifiers apply to the scrolling content, so the content padding scrolls with the rows
    // instead of staying fixed at the edges.
    Column(Modifier.verticalScroll(rememberScrollState()).padding(contentPadding)) {
      // Every row asks m.z() for its own start spacing; the value is used as it comes, with no
      // local arithmetic.
      val startSpacing = m.z().a
      // The version text is a fixed literal, not read at runtime, and the row shows no trailing
      // icon.
      TextListItem(
        "Version Name: 1.10.242632200\nVersion Code: 242632200",
        startSpacing = startSpacing,
        useTrailingIcon = false
      )

      val startSpacing1 = m.z().a
      // Each navigation action is remembered keyed on onNavigate, so recomposition reuses it and a
      // new one is built only when a different onNavigate arrives.
      TextListItem(
        "App Config Store", Modifier.testTag("dev-settings/app-config-store"), startSpacing1,
        action = remember(onNavigate) { AppConfigStoreNav(onNavigate) }
      )

      val interItemPadding_5 = m.z().a
      TextListItem(
        "PubSub",
        startSpacing = interItemPadding_5,
        action = remember(onNavigate) { PubSubNav(onNavigate) }
      )

      val interItemPadding_4 = m.z().a
      TextListItem(
        "Override Site Experience", Modifier.testTag("dev-settings/site-exp-override"), interItemPadding_4,
        action = remember(onNavigate) { SiteExpOverrideNav(onNavigate) }
      )

      val interItemPadding_3 = m.z().a
      TextListItem(
        "Cookies Store",
        Modifier.testTag("dev-settings/cookies"),
        interItemPadding_3,
        action = remember(onNavigate) { CookiesStoreNav(onNavigate) }
      )

      val interItemPadding_2 = m.z().a
      TextListItem(
        "Environments",
        startSpacing = interItemPadding_2,
        action = remember(onNavigate) { EnvironmentsNav(onNavigate) }
      )

      val interItemPadding_1 = m.z().a
      // This action is built on every recomposition, since it is not remembered; it takes the
      // context rather than onNavigate.
      TextListItem(
        "Showkase",
        Modifier.testTag("dev-settings/showkase"),
        interItemPadding_1,
        action = ShowkaseNav(context)
      )

      val interItemPadding = m.z().a
      TextListItem(
        "Experiments Override",
        Modifier.testTag("dev-settings/experiments"),
        interItemPadding,
        action = remember(onNavigate) { ExperimentsOverrideNav(onNavigate) }
      )

      val startSpacing_2 = m.z().a
      TextListItem(
        "Feature Flag Override",
        Modifier.testTag("dev-settings/feature-flag"),
        startSpacing_2,
        action = remember(onNavigate) { FeatureFlagNav(onNavigate) }
      )

      val startSpacing_1 = m.z().a
      // The crash action goes through the dev settings view model instead of navigating.
      TextListItem(
        "Crash Now",
        Modifier.testTag("dev-settings/crash-now"),
        startSpacing_1,
        action = CrashNowAction(viewModel)
      )

      val startSpacing_8 = m.z().a
      TextListItem(
        "Show Snackbar", Modifier.testTag("dev-settings/snackbar"),
        startSpacing_8,
        action = remember(onNavigate) { SnackbarNav(onNavigate) }
      )

      val startSpacing_9 = m.z().a
      // Several rows share the "minotia/lobby" test tag, so a test that finds it by tag matches
      // more than one node.
      TextListItem(
        "Cash Picks",
        Modifier.testTag("minotia/lobby"),
        startSpacing_9,
        action = remember(onNavigate) { CashPicksNav(onNavigate) }
      )

      val startSpacing_10 = m.z().a
      TextListItem(
        "Empty State", Modifier.testTag("dev-settings/emptystateview"),
        startSpacing_10,
        action = remember(onNavigate) { EmptyStateNav(onNavigate) }
      )

      val startSpacing_11 = m.z().a
      TextListItem(
        "Promos",
        Modifier.testTag("dev-settings/promos"),
        startSpacing_11,
        action = remember(onNavigate) { PromosNav(onNavigate) }
      )

      val startSpacing_12 = m.z().a
      TextListItem(
        "Dialogs",
        startSpacing = startSpacing_12,
        action = remember(onNavigate) { DialogsNav(onNavigate) }
      )

      val startSpacing_13 = m.z().a
      TextListItem(
        "Cash Picks Profile",
        Modifier.testTag("minotia/lobby"),
        startSpacing_13,
        action = remember(onNavigate) { CashPicksProfileNav(onNavigate) }
      )

      val startSpacing_14 = m.z().a
      TextListItem(
        "Cash Picks Notifications", Modifier.testTag("minotia/notifications"),
        startSpacing_14,
        action = remember(onNavigate) { CashPicksNotificationsNav(onNavigate) }
      )

      val startSpacing_15 = m.z().a
      TextListItem(
        "Cash Picks Notifications Empty", Modifier.testTag("minotia/notifications/empty"), startSpacing_15,
        action = remember(onNavigate) { CashPicksNotificationsEmptyNav(onNavigate) }
      )

      val startSpacing_16 = m.z().a
      TextListItem(
        "Filters Bottomsheet", Modifier.testTag("minotia/lobby"), startSpacing_16,
        action = remember(onNavigate) { FiltersBottomsheetNav(onNavigate) }
      )

      val startSpacing_17 = m.z().a
      TextListItem(
        "DraftGroup Bottomsheet", Modifier.testTag("minotia/lobby"), startSpacing_17,
        action = remember(onNavigate) { DraftGroupBottomsheetNav(onNavigate) }
      )

      val startSpacing_18 = m.z().a
      TextListItem(
        "Payout Range Demo", Modifier.testTag("minotia/lobby"),
        startSpacing_18,
        action = remember(onNavigate) { PayoutRangeDemoNav(onNavigate) }
      )

      val startSpacing_19 = m.z().a
      TextListItem(
        "Geolocation Client",
        Modifier.testTag("dev-settings/geolocation"),
        startSpacing_19,
        action = remember(onNavigate) { GeolocationNav(onNavigate) }
      )

      // Log in / sign up while logged out, log out otherwise
      if (!loggedIn.value) {
        val loginLauncher = startForLoginResult
        val settingsViewModel = viewModel
        val loginContext = context
        // Log In and Sign Up share one launcher, view model, context and test tag; only the action
        // type differs.
        val startSpacing_3 = m.z().a
        TextListItem(
          "Log In",
          Modifier.testTag("dev-settings/login"),
          startSpacing_3,
          action = LoginAction(loginLauncher, settingsViewModel, loginContext)
        )
        val startSpacing_4 = m.z().a
        TextListItem(
          "Sign Up",
          Modifier.testTag("dev-settings/login"),
          startSpacing_4,
          action = SignUpAction(loginLauncher, settingsViewModel, loginContext)
        )
      } else {
        val startSpacing_20 = m.z().a
        TextListItem(
          "Log out",
          Modifier.testTag("dev-settings/login"),
          startSpacing_20,
          action = LogoutAction(
            viewModel,
            coroutineScope, scaffoldState,
          )
        )
      }

      val startSpacing_5 = m.z().a
      TextListItem(
        "Sheets test",
        startSpacing = startSpacing_5,
        action = remember(onNavigate) { SheetsTestNav(onNavigate) }
      )

      val startSpacing_6 = m.z().a
      TextListItem(
        "Glossary Bottomsheet",
        startSpacing = startSpacing_6,
        action = remember(onNavigate) { GlossaryBottomsheetNav(onNavigate) }
      )

      val interItemPadding_7 = m.z().a
      TextListItem(
        "MyPicks Glossary Bottomsheet",
        startSpacing = interItemPadding_7,
        action = remember(onNavigate) { MyPicksGlossaryNav(onNavigate) }
      )
      // These three rows pass no start spacing, so TextListItem falls back to its own default.
      TextListItem(
        "Secure Deposit Webview",
        action = remember(onNavigate) { SecureDepositWebviewNav(onNavigate) }
      )
      TextListItem(
        "Withdraw Webview",
        action = remember(onNavigate) { WithdrawWebviewNav(onNavigate) }
      )

      TextListItem(
        "Notification Primer",
        action = remember(onNavigate) { NotificationPrimerNav(onNavigate) }
      )

      val interItemPadding_8 = m.z().a
      TextListItem(
        "WebView Test",
        startSpacing = interItemPadding_8,
        action = remember(onNavigate) { WebViewTestNav(onNavigate) }
      )

      // This local shadows the viewModel property for the rest of the block, so viewModel below
      // means pickExperienceViewModel.
      val viewModel = pickExperienceViewModel
      TextListItem(
        "Get Corrective Actions for AllowMinoTiaEntry",
        startSpacing = m.z().a,
        action = CorrectiveActionsAction(viewModel)
      )

      val interItemPadding_9 = m.z().a
      TextListItem(
        "Queued Tooltips Example",
        startSpacing = interItemPadding_9,
        action = remember(onNavigate) { QueuedTooltipsNav(onNavigate) }
      )

      TextListItem(
        "CT Login Toast Example",
        action = CtLoginToastAction(
          context, pickExperienceViewModel
        )
      )

      // A fixed 100 dp spacer after the last row lets the list scroll past the screen bottom.
      Spacer(Modifier.fillMaxWidth(1f).height(100.dp))
    }
  }

}
