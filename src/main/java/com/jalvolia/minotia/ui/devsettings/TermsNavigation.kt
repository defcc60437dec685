/*
 * Opens the offer terms bottom sheet over home for the terms string it is given.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.navigation.NavController
import routing.RouteArgs

internal class TermsNavigation(private val navController: NavController) :
    Function1<String, Unit> {
    /**
     * The route is built in two steps: home first gets a sheetRoute argument naming the sheet, and
     * the result is then wrapped with the terms argument.
     */
    override fun invoke(terms: String) = navController.navigate(
        RouteArgs.withArg(
            path = RouteArgs.withArg(path = "home", key = "sheetRoute", value = "offer-terms-bottomsheet"),
            key = "terms",
            value = terms,
        )
    )
}
