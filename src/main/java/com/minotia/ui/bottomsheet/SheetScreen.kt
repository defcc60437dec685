/*
 * Keeps at most one sheet, a route with its back stack entry, in Compose state and mirrors it onto
 * a modal bottom sheet. showSheet and hideSheet only set that state; Content then animates the
 * sheet and draws the route through sheetContent. A second collector watches the sheet's settled
 * value. While a sheet is set, it turns the user's drag or dismissal into listener calls. Content
 * must be in the composition for either to take effect.
 */
package com.minotia.ui.bottomsheet

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.drop

/**
 * One bottom sheet at a time over the app's screens. The nav controller opens the sheet of a route
 * with [showSheet] and closes it with [hideSheet]; [listeners] hear when a sheet is shown, dismissed
 * by the user, expanded or collapsed. [sheetContent] draws the sheet of a route.
 */
class BottomSheetScreen(
    var sheetContent: @Composable (route: String, entry: NavBackStackEntry) -> Unit = { _, _ -> },
) {

    /** Hears the sheet's changes; each call names the route of the sheet. */
    interface Listener {
        fun onShown(route: String)
        fun onDismissed(route: String)
        fun onExpanded(route: String)
        fun onCollapsed(route: String)
    }

    // Copy-on-write, so a callback may add or remove listeners without disturbing the loop that is
    // calling it.
    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    // Compose state, so a change recomposes Content and restarts the effect keyed on the pair.
    private var sheet by mutableStateOf<Pair<String, NavBackStackEntry>?>(null)

    /** Shows the sheet of [route] for the back stack [entry] it opens over. */
    fun showSheet(route: String, entry: NavBackStackEntry) {
        // Replaces any sheet already set; the replaced route gets no dismissal, only the new one
        // an onShown.
        sheet = route to entry
    }

    /** Closes the sheet; listeners hear no dismissal, which is kept for the user's. */
    fun hideSheet() {
        sheet = null
    }

    /** The app's screens in [content], with the sheet over them. */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Content(content: @Composable () -> Unit) {
        val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        val current = sheet
        // Restarted on every change of the pair; onShown fires only after show() has finished
        // animating, and not at all if another change cancels the effect first.
        LaunchedEffect(current) {
            if (current != null) {
                state.show()
                listeners.forEach { it.onShown(current.first) }
            } else {
                state.hide()
            }
        }
        LaunchedEffect(state) {
            // drop(1) skips the value read when collection starts, so only later changes are
            // reported.
            snapshotFlow { state.currentValue }.drop(1).collect { value ->
                val route = sheet?.first ?: return@collect
                when (value) {
                    ModalBottomSheetValue.Hidden -> {
                        // Clearing the pair means a later showSheet of the same route is still a
                        // state change, so the first effect shows the sheet again.
                        sheet = null
                        listeners.forEach { it.onDismissed(route) }
                    }
                    ModalBottomSheetValue.Expanded -> listeners.forEach { it.onExpanded(route) }
                    // A half-expanded sheet is reported as collapsed.
                    ModalBottomSheetValue.HalfExpanded -> listeners.forEach { it.onCollapsed(route) }
                }
            }
        }
        ModalBottomSheetLayout(
            sheetState = state,
            sheetContent = {
                current?.let { sheetContent(it.first, it.second) }
                    ?: ComposableSingletons.BottomSheetScreenKt.emptyContentLambda()
            },
            content = content,
        )
    }
}
