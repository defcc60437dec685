package com.jalvolia.minotia.ui.devsettings.experiments

import androidx.lifecycle.ViewModelProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ExperimentsViewModelTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @After
    fun tearDown() = backend.close()

    /**
     * Returns the store's experiment after the main looper is drained. The result is null when no
     * look-up has produced one.
     */
    private fun ExperimentsViewModel.lookUp(key: String): Experiment? {
        store.dispatch(ExperimentsAction.GetExperiment(key))
        ShadowLooper.idleMainLooper()
        return store.state.experiment
    }

    @Test
    fun `a value saved in dev settings becomes the experiment's override`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[ExperimentsViewModel::class.java]
        // Before any override, the look-up gives the key with an empty value.
        assertEquals(Experiment("pick-slip-layout", ""), viewModel.lookUp("pick-slip-layout"))

        viewModel.store.dispatch(ExperimentsAction.UpdateValue("variant-b"))
        viewModel.store.dispatch(ExperimentsAction.SaveValue)
        // The override is written in the background; the next look-up reads it back.
        val deadline = System.currentTimeMillis() + 15_000
        // Each pass issues a fresh look-up, since the store only shows the saved override when
        // asked again. The loop ends on the match or after 15 seconds.
        while (viewModel.lookUp("pick-slip-layout")?.value != "variant-b" && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }

        assertEquals(Experiment("pick-slip-layout", "variant-b"), viewModel.store.state.experiment)
    }

    @Test
    fun `an edit before any look-up changes nothing`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[ExperimentsViewModel::class.java]

        viewModel.store.dispatch(ExperimentsAction.UpdateValue("variant-b"))
        viewModel.store.dispatch(ExperimentsAction.SaveValue)

        // With no look-up first, the store still holds no experiment after the edit and the save.
        assertEquals(null, viewModel.store.state.experiment)
    }

    @Test
    fun `an experiment's first activation posts its touch, a repeat posts none`() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val touches = "experiments/v1/pick-slip-layout/touches"

        // activate gives true the first time a key is activated on this coordinator and false on
        // the repeat.
        assertEquals(true, activity.experimentCoordinator.activate("pick-slip-layout"))
        assertEquals(false, activity.experimentCoordinator.activate("pick-slip-layout"))

        val deadline = System.currentTimeMillis() + 15_000
        // The poll waits for the first touch only. The filter then requires exactly one touches
        // request, so a second post from the repeat would fail the assertion.
        while (touches !in backend.requestedPaths && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(listOf(touches), backend.requestedPaths.filter { it.endsWith("/touches") })
    }
}
