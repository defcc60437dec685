/*
 * Checks PickExperienceViewModel, taken from a Robolectric-built MainActivity, against
 * BackendStandIn: the contest fill rate's error and retry, and the lobby load. Both tests dispatch
 * on the view model's store and then poll its state. While polling they idle the main looper, so
 * work posted back to the main thread gets to run.
 */
package com.jalvolia.minotia.pickexperience.viewmodel.pickexperience

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.ContestFillRateToggleAction
import com.jalvolia.minotia.pickexperience.redux.pickexperience.actions.LoadPickExperienceAction
import com.jalvolia.minotia.redux.pickexperience.RemainingPlayStatus
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PickExperienceViewModelTest {
    /**
     * Started for each test instance, with its URL published before MainActivity is built.
     */
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    /**
     * Polls for up to 10 s and returns quietly on timeout, leaving the failure to the assert that
     * follows.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Runs the main looper's pending tasks, where store updates posted by background work
            // land; the sleep gives those background threads time to progress.
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    @Test
    fun `the fill rate loads the contest's remaining plays, and a failed load is retried`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[PickExperienceViewModel::class.java]

        // No contest yet: the lobby gets the error status its retry dialog answers.
        viewModel.store.dispatch(ContestFillRateToggleAction(0))
        // Checked straight after dispatch, so this status is set synchronously, before any request
        // can answer.
        assertEquals(RemainingPlayStatus.ERROR_HOME, viewModel.store.state.remainingPlayStatus)

        viewModel.retryRemainingPlays(101)
        // PENDING is the in-flight status, so any other value means the retry has finished.
        waitFor { viewModel.store.state.remainingPlayStatus != RemainingPlayStatus.PENDING }
        assertEquals(RemainingPlayStatus.SUCCESS_HOME, viewModel.store.state.remainingPlayStatus)
        // Keys are numbers of picks and values are percentages: two-pick entries 45.5, three-pick
        // entries 80.0.
        assertEquals(mapOf(2 to 45.5f, 3 to 80.0f), viewModel.store.state.contestFillRate.fillPercentageByNumberOfPicks)
    }

    @Test
    fun `the home's view model comes from Hilt and loads the lobby from the back end`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[PickExperienceViewModel::class.java]

        viewModel.store.dispatch(LoadPickExperienceAction)
        val deadline = System.currentTimeMillis() + 10_000
        // The same polling as waitFor, until pickables hold anything or 10 s pass.
        while (viewModel.store.state.pickSelection.pickables.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        // These are the three pickable ids that the back end's lobby serves.
        assertEquals(setOf(9001, 9002, 9003), viewModel.store.state.pickSelection.pickables.keys)
    }
}
