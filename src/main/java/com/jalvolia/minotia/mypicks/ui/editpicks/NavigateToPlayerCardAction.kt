/*
 * Builds the player card sheet route for the my_picks destination and navigates to it. The route
 * is assembled from five nested RouteArgs.withArg calls, each taking the route returned by the
 * call nested inside it. The result carries the sheet name and the four ids passed to invoke.
 */
package com.jalvolia.minotia.mypicks.ui.editpicks

import androidx.navigation.NavController
import com.jalvolia.minotia.mypicks.ui.editpicks.EditPicksRouteArgs as RouteArgs

internal class NavigateToPlayerCardAction(
    private val navController: NavController,
) : (Int, Int, Int, Int) -> Unit {
    /**
     * All four parameters are Int, so the type checker cannot catch a swap; callers must pass
     * playerId, statId, draftGroupId, draftableId in that order.
     */
    override fun invoke(
        playerId: Int,
        statId: Int,
        draftGroupId: Int,
        draftableId: Int,
    ) {
        // The innermost call adds sheetRoute to my_picks and the outermost adds draftableId. For
        // example, playerId 12, statId 3, draftGroupId 40, draftableId 7 reach withArg as
        // sheetRoute=playercardsheet, then playerId=12, statId=3, draftGroupId=40, draftableId=7.
        navController.navigate(
            RouteArgs.withArg(
                baseRoute =
                    RouteArgs.withArg(
                        baseRoute =
                            RouteArgs.withArg(
                                baseRoute =
                                    RouteArgs.withArg(
                                        baseRoute =
                                            RouteArgs.withArg(
                                                baseRoute = "my_picks",
                                                argName = "sheetRoute",
                                                argValue = "playercardsheet",
                                            ),
                                        argName = "playerId",
                                        argValue = playerId.toString(),
                                    ),
                                argName = "statId",
                                argValue = statId.toString(),
                            ),
                        argName = "draftGroupId",
                        argValue = draftGroupId.toString(),
                    ),
                argName = "draftableId",
                argValue = draftableId.toString(),
            ),
        )
    }
}
