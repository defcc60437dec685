/*
 * Supplies the content of one navigation destination: given a back stack entry and a Composer, it
 * resolves a PickExperienceViewModel from the current ViewModelStoreOwner and renders
 * PickExperienceScreen with it. The stored navController is shared by the callbacks handed to the
 * screen, so navigation from the screen goes through the controller given at construction. Trace
 * markers wrap the work, opened under one check at the start and closed under another at the end.
 */
package com.jalvolia.minotia.ui.devsettings

import androidx.compose.foundation.lazy.b0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.jalvolia.minotia.navigation.DKNavHostController
import com.jalvolia.minotia.ui.PickExperienceScreen
import com.jalvolia.minotia.viewmodel.pickexperience.PickExperienceViewModel
import routes.RouteArgs

/**
 * Instances are called like a composable lambda with the entry, the Composer and an Int named
 * changed; the entry is used only in the check at the start.
 */
internal class DevSettingsComposableLambda8(
    navController: DKNavHostController,
) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Typed as NavController, which the constructor argument must extend; the player card callback
     * and several DevSettings lambdas all share this one instance.
     */
    private val navController: NavController = navController

    override fun invoke(
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int,
    ) {
        // The trace marker is written only when this check passes and a tracer exists; its label
        // names the source position of the lambda.
        if (android.support.v4.media.e_2.p(changed, entry, "it")) {
            val tracer = ComposerKt.a
            if (tracer != null) {
                tracer.a(
                    -1261856791,
                    "com.jalvolia.minotia.ui.devsettings.devSettingsGraph.<anonymous>.<anonymous> (DevSettingsComposable.kt:183)",
                )
            }
        }
        // Resolve the PickExperienceViewModel from the current ViewModelStoreOwner
        composer.t(1890788296)
        val storeOwner = LocalViewModelStoreOwner.a(composer)
        // Without an owner no view model can be resolved, so composition fails here with
        // IllegalStateException instead of rendering a screen.
        if (storeOwner == null) {
            throw IllegalStateException(
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                    .toString(),
            )
        }
        val factory = e2.a_2.a(storeOwner, composer)
        composer.t(1729797275)
        val extras =
            if (storeOwner is HasDefaultViewModelProviderFactory) {
                storeOwner.defaultViewModelCreationExtras
            } else {
                h2.a_2.a_3.b
            }
        val viewModel = i2.a_2.a(PickExperienceViewModel::class.java, storeOwner, null, factory, extras, composer, 0)
        composer.I()
        composer.I()
        // The cast throws ClassCastException if the resolved object is not a
        // PickExperienceViewModel.
        val model = viewModel as PickExperienceViewModel
        val lazyListState = b0_2.a(composer)
        val lazyListState_1 = b0_2.a(composer)
        val lazyListState_2 = b0_2.a(composer)
        val lazyListState_3 = b0_2.a(composer)
        val flow = kotlinx.coroutines.flow.d(true)
        // Most callbacks are no-ops; only the player card callback builds a route here. It starts
        // from "home" with sheetRoute set to "playercardsheet", then appends playerId, statId,
        // draftGroupId and draftableId in that order, innermost call first, each converted with
        // toString, so ids 7, 3, 12 and 90 are appended as "7", "3", "12" and "90".
        PickExperienceScreen(
            model,
            null,
            lazyListState,
            lazyListState_1,
            lazyListState_2,
            lazyListState_3,
            null,
            false,
            DevSettingsLambda1(navController),
            { },
            { },
            { },
            { },
            { _: Boolean -> },
            { playerId: Int, statId: Int, draftGroupId: Int, draftableId: Int ->
                navController.navigate(
                    RouteArgs.appendArg(
                        RouteArgs.appendArg(
                            RouteArgs.appendArg(
                                RouteArgs.appendArg(
                                    RouteArgs.appendArg("home", "sheetRoute", "playercardsheet"),
                                    "playerId",
                                    playerId.toString(),
                                ),
                                "statId",
                                statId.toString(),
                            ),
                            "draftGroupId",
                            draftGroupId.toString(),
                        ),
                        "draftableId",
                        draftableId.toString(),
                    ),
                )
            },
            { },
            { _: String -> },
            DevSettingsLambda10.INSTANCE,
            null,
            null,
            null,
            null,
            null,
            DevSettingsLambda11.INSTANCE,
            DevSettingsLambda12.INSTANCE,
            DevSettingsLambda13.INSTANCE,
            DevSettingsLambda14.INSTANCE,
            false,
            null,
            flow as kotlinx.coroutines.flow.b_2,
            DevSettingsLambda15.INSTANCE,
            androidx.compose.runtime.internal.a_2.b(
                composer,
                1159856732,
                DevSettingsLambda16(navController, model),
            ),
            androidx.compose.runtime.internal.a_2.b(
                composer,
                -330382163,
                DevSettingsLambda17(navController),
            ),
            true,
            composer,
            819462152,
            14355894,
            1075538944,
            3510,
            410779650,
            0,
        )
        if (ComposerKt.e()) {
            ComposerKt.h()
        }
    }
}
