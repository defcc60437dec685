/*
 * Renders a vertically scrolling developer settings list in which each row either asks the host to
 * navigate to a route or runs a direct action built from a view model, a launcher or the context.
 * The class is built once with its dependencies and then called as a composable with the
 * scaffold's content padding. Most navigation rows pass onNavigate to a handler object cached with
 * remember. Action rows build their handler on each composition. The account rows switch on the
 * loggedIn state, and the log-out row receives the coroutine scope and scaffold state along with
 * the view model.
 */
package com.jalvolia.minotia.ui.devsettings

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.minotia.ui.theme.Dimens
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
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything the rows' click handlers need, so invoke takes only the padding. The handlers
 * capture these references rather than reading them at click time through the class.
 */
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
  /**
   * Rows appear in the order they are emitted here, so moving a TextListItem moves it on screen.
   * The trailing Spacer adds 100 dp of empty space after the last row, and that space is part of
   * the scroll range.
   */
  @Composable
  operator fun invoke(contentPadding: PaddingValues) {
    // verticalScroll comes before padding, so the content padding sits inside the scrolling region
    // and scrolls with the rows instead of staying fixed around them.
    Column(Modifier.verticalScroll(rememberScrollState()).padding(contentPadding)) {
      // Every row asks the list item padding token for its own start spacing; the value is used as it comes, with no
      // local arithmetic.
      val startSpacing = Dimens.listItemPadding
      // The version name and code are a fixed literal here and are not read at run time, so they
      // only change when this text is edited.
      TextListItem(
        "Version Name: 1.10.242632200\nVersion Code: 242632200",
        padding = startSpacing,
      )

      val startSpacing1 = Dimens.listItemPadding
      // remember keyed on onNavigate keeps one handler instance across recompositions and makes a
      // new one only when a different onNavigate is passed. Every navigation row below follows
      // this pattern.
      TextListItem(
        "App Config Store", Modifier.testTag("dev-settings/app-config-store"), startSpacing1,
        onClick = remember(onNavigate) { AppConfigStoreNavigation(onNavigate) }
      )

      val interItemPadding_5 = Dimens.listItemPadding
      TextListItem(
        "PubSub",
        padding = interItemPadding_5,
        onClick = remember(onNavigate) { PubSubNavigation(onNavigate) }
      )

      val interItemPadding_4 = Dimens.listItemPadding
      TextListItem(
        "Override Site Experience", Modifier.testTag("dev-settings/site-exp-override"), interItemPadding_4,
        onClick = remember(onNavigate) { SiteExpOverrideNavigation(onNavigate) }
      )

      val interItemPadding_3 = Dimens.listItemPadding
      TextListItem(
        "Cookies Store",
        Modifier.testTag("dev-settings/cookies"),
        interItemPadding_3,
        onClick = remember(onNavigate) { NavigateToCookieSettings(onNavigate) }
      )

      val interItemPadding_2 = Dimens.listItemPadding
      TextListItem(
        "Environments",
        padding = interItemPadding_2,
        onClick = remember(onNavigate) { NavigateToEnvironments(onNavigate) }
      )

      val interItemPadding_1 = Dimens.listItemPadding
      // Not wrapped in remember, so a new OpenShowkaseBrowser is created with the context on every
      // recomposition of this column.
      TextListItem(
        "Showkase",
        Modifier.testTag("dev-settings/showkase"),
        interItemPadding_1,
        onClick = OpenShowkaseBrowser(context)
      )

      val interItemPadding = Dimens.listItemPadding
      TextListItem(
        "Experiments Override",
        Modifier.testTag("dev-settings/experiments"),
        interItemPadding,
        onClick = remember(onNavigate) { NavigateToExperiments(onNavigate) }
      )

      val startSpacing_2 = Dimens.listItemPadding
      TextListItem(
        "Feature Flag Override",
        Modifier.testTag("dev-settings/feature-flag"),
        startSpacing_2,
        onClick = remember(onNavigate) { NavigateToFeatureFlags(onNavigate) }
      )

      val startSpacing_1 = Dimens.listItemPadding
      // Built directly from the settings view model on each recomposition, without remember,
      // unlike the navigation rows.
      TextListItem(
        "Crash Now",
        Modifier.testTag("dev-settings/crash-now"),
        startSpacing_1,
        onClick = ThrowSimulatedCrash(viewModel)
      )

      val startSpacing_8 = Dimens.listItemPadding
      TextListItem(
        "Show Snackbar", Modifier.testTag("dev-settings/snackbar"),
        startSpacing_8,
        onClick = remember(onNavigate) { SnackbarTestNavigation(onNavigate) }
      )

      val startSpacing_9 = Dimens.listItemPadding
      // Several rows share the "minotia/lobby" test tag, so a test that finds it by tag matches
      // more than one node.
      TextListItem(
        "Cash Picks",
        Modifier.testTag("minotia/lobby"),
        startSpacing_9,
        onClick = remember(onNavigate) { HomeNavigation(onNavigate) }
      )

      val startSpacing_10 = Dimens.listItemPadding
      TextListItem(
        "Empty State", Modifier.testTag("dev-settings/emptystateview"),
        startSpacing_10,
        onClick = remember(onNavigate) { EmptyStateViewNavigation(onNavigate) }
      )

      val startSpacing_11 = Dimens.listItemPadding
      TextListItem(
        "Promos",
        Modifier.testTag("dev-settings/promos"),
        startSpacing_11,
        onClick = remember(onNavigate) { PromosNavigation(onNavigate) }
      )

      val startSpacing_12 = Dimens.listItemPadding
      TextListItem(
        "Dialogs",
        padding = startSpacing_12,
        onClick = remember(onNavigate) { DialogsNavigation(onNavigate) }
      )

      val startSpacing_13 = Dimens.listItemPadding
      TextListItem(
        "Cash Picks Profile",
        Modifier.testTag("minotia/lobby"),
        startSpacing_13,
        onClick = remember(onNavigate) { ProfileNavigation(onNavigate) }
      )

      val startSpacing_14 = Dimens.listItemPadding
      TextListItem(
        "Cash Picks Notifications", Modifier.testTag("minotia/notifications"),
        startSpacing_14,
        onClick = remember(onNavigate) { NotificationsNavigation(onNavigate) }
      )

      val startSpacing_15 = Dimens.listItemPadding
      TextListItem(
        "Cash Picks Notifications Empty", Modifier.testTag("minotia/notifications/empty"), startSpacing_15,
        onClick = remember(onNavigate) { EmptyNotificationsNavigation(onNavigate) }
      )

      val startSpacing_16 = Dimens.listItemPadding
      TextListItem(
        "Filters Bottomsheet", Modifier.testTag("minotia/lobby"), startSpacing_16,
        onClick = remember(onNavigate) { FiltersBottomSheetNavigation(onNavigate) }
      )

      val startSpacing_17 = Dimens.listItemPadding
      TextListItem(
        "DraftGroup Bottomsheet", Modifier.testTag("minotia/lobby"), startSpacing_17,
        onClick = remember(onNavigate) { DraftGroupBottomSheetNavigation(onNavigate) }
      )

      val startSpacing_18 = Dimens.listItemPadding
      TextListItem(
        "Payout Range Demo", Modifier.testTag("minotia/lobby"),
        startSpacing_18,
        onClick = remember(onNavigate) { PayoutRangeDemoNavigation(onNavigate) }
      )

      val startSpacing_19 = Dimens.listItemPadding
      TextListItem(
        "Geolocation Client",
        Modifier.testTag("dev-settings/geolocation"),
        startSpacing_19,
        onClick = remember(onNavigate) { GeolocationNavigation(onNavigate) }
      )

      // Log in / sign up while logged out, log out otherwise
      if (!loggedIn.value) {
        // These locals alias the constructor fields, so both the Log In and Sign Up handlers below
        // receive the same launcher, view model and context.
        val loginLauncher = startForLoginResult
        val settingsViewModel = viewModel
        val loginContext = context
        val startSpacing_3 = Dimens.listItemPadding
        // Reading loggedIn.value during composition subscribes this block to the state, so a
        // change in login status recomposes it and swaps these two rows for Log out.
        TextListItem(
          "Log In",
          Modifier.testTag("dev-settings/login"),
          startSpacing_3,
          onClick = LoginLaunchAction(loginLauncher, settingsViewModel, loginContext)
        )
        val startSpacing_4 = Dimens.listItemPadding
        // Uses the same startForLoginResult launcher as Log In, so results from both flows come
        // back to the one callback registered with that launcher.
        TextListItem(
          "Sign Up",
          Modifier.testTag("dev-settings/login"),
          startSpacing_4,
          onClick = RegisterLaunchAction(loginLauncher, settingsViewModel, loginContext)
        )
      } else {
        val startSpacing_20 = Dimens.listItemPadding
        // Shown only while loggedIn is true. It keeps the "dev-settings/login" tag, so tests find
        // the account row by the same tag in either state.
        TextListItem(
          "Log out",
          Modifier.testTag("dev-settings/login"),
          startSpacing_20,
          onClick = ClearDataAction(
            viewModel,
            coroutineScope, scaffoldState,
          )
        )
      }

      val startSpacing_5 = Dimens.listItemPadding
      TextListItem(
        "Sheets test",
        padding = startSpacing_5,
        onClick = remember(onNavigate) { SheetsTestNavigation(onNavigate) }
      )

      val startSpacing_6 = Dimens.listItemPadding
      TextListItem(
        "Glossary Bottomsheet",
        padding = startSpacing_6,
        onClick = remember(onNavigate) { PickExperienceGlossaryNavigation(onNavigate) }
      )

      val interItemPadding_7 = Dimens.listItemPadding
      TextListItem(
        "MyPicks Glossary Bottomsheet",
        padding = interItemPadding_7,
        onClick = remember(onNavigate) { MyPicksGlossaryNavigation(onNavigate) }
      )
      // This row and the next two pass no padding, so they use whatever default TextListItem has
      // rather than Dimens.listItemPadding.
      TextListItem(
        "Secure Deposit Webview",
        onClick = remember(onNavigate) { SecureDepositNavigation(onNavigate) }
      )
      TextListItem(
        "Withdraw Webview",
        onClick = remember(onNavigate) { WithdrawNavigation(onNavigate) }
      )

      TextListItem(
        "Notification Primer",
        onClick = remember(onNavigate) { NotificationPrimerNavigation(onNavigate) }
      )

      val interItemPadding_8 = Dimens.listItemPadding
      TextListItem(
        "WebView Test",
        padding = interItemPadding_8,
        onClick = remember(onNavigate) { WebviewsNavigation(onNavigate) }
      )

      // This local shadows the class's viewModel property for the rest of the column, so from here
      // on viewModel means the pick experience view model, not the dev settings one.
      val viewModel = pickExperienceViewModel
      // The action is created from the pick experience view model on each recomposition, without
      // remember.
      TextListItem(
        "Get Corrective Actions for AllowMinoTiaEntry",
        padding = Dimens.listItemPadding,
        onClick = PickExperienceEntryAction(viewModel)
      )

      // The last navigation row before the trailing spacer. It follows the same remember-keyed
      // pattern as the rows above.
      val interItemPadding_9 = Dimens.listItemPadding
      TextListItem(
        "Queued Tooltips Example",
        padding = interItemPadding_9,
        onClick = remember(onNavigate) { NavigateToQueuedTooltips(onNavigate) }
      )

      // TextListItem(
      //   "CT Login Toast Example",
      //   onClick = CtLoginToastAction(
      //     context, pickExperienceViewModel
      //   )
      // )

      Spacer(Modifier.fillMaxWidth(1f).height(100.dp))
    }
  }

}
