/*
 * Feeds BannerDialogConfig and CloseDialogAction through the StoreFactory reducer and checks the
 * dialog state each produces.
 */
package com.jalvolia.minotia.pickexperience.redux.pickexperience.reducers

import com.jalvolia.minotia.pickexperience.redux.pickexperience.PickExperienceState
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.BannerDialogConfig
import com.minotia.state.CloseDialogAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The lobby's dialog state, through the home store's reducer. */
class HomeDialogReducerTest {
    private val reduce = StoreFactory().create()

    @Test
    fun `the countdown-ended dialog shows with its texts and callbacks until it is closed`() {
        var closes = 0
        // The values 1, 2 and 3 become the title, message and confirm-button text resources. The
        // second lambda becomes onDismiss, which closes counts.
        val shown = reduce(PickExperienceState(), BannerDialogConfig(1, 2, 3, {}, { closes++ }, eventDate = true)).dialogState

        assertTrue(shown.isVisible)
        assertEquals(listOf(1, 2, 3), listOf(shown.titleRes, shown.messageRes, shown.confirmButtonTextRes))
        shown.onDismiss?.invoke()
        assertEquals(1, closes)
        // CloseDialogAction hides the dialog, starting from the visible state.
        assertFalse(reduce(PickExperienceState(dialogState = shown), CloseDialogAction).dialogState.isVisible)
    }
}
