/*
 * Defines the app's top-level sections and the bottom bar that switches between them. Each
 * BottomBarSection holds the route its screen is registered under, the route its item opens, and
 * its icons, label and event screen. BottomBarSection.of maps the current destination back to a
 * section, so the caller can pass the selected one to MinoTiaBottomBar. The bar draws one item per
 * entry, in declaration order.
 */
package com.jalvolia.minotia.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import com.jalvolia.libraries.arenacomponentcompose.BottomBar
import com.jalvolia.libraries.arenacomponentcompose.BottomBarIcon
import com.jalvolia.libraries.arenacomponentcompose.BottomBarIconWithIndicators
import com.jalvolia.minotia.R
import com.jalvolia.minotia.tracking.common.EventScreen

/**
 * The app's top-level sections, one for each link group that opens a screen of its own
 * (`AppDeepLinkPatterns` HOME, MYPICKS, REWARDS): the route of the section's screen, the route its
 * bar item opens, the item's icons (unselected, selected) and label, and the screen the session
 * end reports while the section shows (none for the rewards page, whose tabs change inside it).
 */
enum class BottomBarSection(
    val route: String,
    val openRoute: String,
    @DrawableRes val icon: Int,
    @DrawableRes val selectedIcon: Int,
    @StringRes val label: Int,
    val eventScreen: EventScreen?,
) {
    /**
     * The home route is both the section's route and the popUpTo target of every bar item.
     */
    HOME(HOME_ROUTE, HOME_ROUTE, R.drawable.bottom_bar_home, R.drawable.bottom_bar_home_selected, R.string.bottom_bar_home, EventScreen.HOME),
    /**
     * Its route and open route are the same string.
     */
    MYPICKS("my_picks", "my_picks", R.drawable.bottom_bar_my_picks, R.drawable.bottom_bar_my_picks_selected, R.string.bottom_bar_my_picks, EventScreen.MY_PICKS),
    /**
     * The route pattern is what of() matches. The item opens the concrete "rewards/promos", which
     * resolves to the "rewards/{tab}" destination, so of() maps it back to REWARDS.
     */
    REWARDS("rewards/{tab}", "rewards/promos", R.drawable.bottom_bar_rewards, R.drawable.bottom_bar_rewards_selected, R.string.bottom_bar_rewards, null),
    ;

    /**
     * An exact string match on route: a destination whose route is not among the entries, or a
     * null destination, gives null, and then no item is selected.
     */
    companion object {
        /** The section whose screen [destination] is; null on every other screen. */
        fun of(destination: NavDestination?): BottomBarSection? = entries.firstOrNull { it.route == destination?.route }
    }
}

/**
 * The sections' bar: the [selected] section's item chosen, the rewards item badged with the
 * wallet's [tokenCount]. An item opens its section just above the home, so back from it returns
 * home, and back from the home leaves the app.
 */
@Composable
fun MinoTiaBottomBar(selected: BottomBarSection?, tokenCount: Int, navController: NavHostController) {
    // Items follow the order of entries, HOME, MYPICKS, REWARDS, so reordering the enum reorders
    // the bar.
    BottomBar {
        BottomBarSection.entries.forEach { section ->
            val isSelected = section == selected
            val icon = if (isSelected) section.selectedIcon else section.icon
            // popUpTo without inclusive keeps home on the stack and clears what is above it.
            // launchSingleTop keeps a tap on the current item from stacking a second copy.
            val open = { navController.navigate(section.openRoute) { popUpTo(HOME_ROUTE); launchSingleTop = true } }
            if (section == BottomBarSection.REWARDS) {
                // Only the rewards item uses the variant with indicators, where tokenCount is
                // passed in.
                BottomBarIconWithIndicators(icon, null, section.label, section.label, isSelected, false, tokenCount, open)
            } else {
                BottomBarIcon(icon, section.label, section.label, isSelected, open)
            }
        }
    }
}
