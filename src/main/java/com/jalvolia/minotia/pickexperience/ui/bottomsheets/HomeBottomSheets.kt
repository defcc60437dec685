package com.jalvolia.minotia.pickexperience.ui.bottomsheets

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.navigation.HOME_ROUTE
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel

/** The sheet route of the lobby's glossary. */
const val GLOSSARY_SHEET_ROUTE = "pick_experience_glossary"

/**
 * Opens the lobby's sheet [sheetRoute] over the home route, as the app's nav controller opens
 * sheets (`home?sheetRoute=...`); it closes on a swipe, a back press or [HomeBottomSheetContent]'s close.
 */
fun NavController.navigateToHomeSheet(sheetRoute: String) {
    (this as? DKNavHostController)?.navigateToUri("$HOME_ROUTE?sheetRoute=$sheetRoute")
}

/**
 * The content of the lobby's sheet [route] (nothing for a route it does not know), on the lobby's
 * view model (the activity's, as the nav host's); [closeSheet] closes it.
 */
@Composable
fun HomeBottomSheetContent(route: String, entry: NavBackStackEntry, closeSheet: () -> Unit) {
    val viewModel = hiltViewModel<PickExperienceViewModel>()
    when (route) {
        // The glossary's how-to-play row reports itself (HowToPlayClickedAction) and closes the sheet.
        GLOSSARY_SHEET_ROUTE -> PickExperienceGlossaryComposable(viewModel, onNavigateHowToPlay = closeSheet)
    }
}
