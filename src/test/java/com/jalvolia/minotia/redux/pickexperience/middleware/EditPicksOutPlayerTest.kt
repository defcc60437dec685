/*
 * Runs createEditPicksMiddleware alone with an entry service whose editLineup always refuses with
 * TUR-093, and checks the dialog and tracking actions it dispatches. Every other service method is
 * backed by a proxy that throws, so any call beyond editLineup fails the test. The Unconfined
 * scope starts the middleware's work on the test thread, so the recorded actions can be read right
 * after dispatch.
 */
package com.jalvolia.minotia.redux.pickexperience.middleware

import com.jalvolia.minotia.R
import com.jalvolia.minotia.redux.pickexperience.actions.ErrorDialogState
import com.jalvolia.minotia.redux.pickexperience.actions.SubmitEditLineup
import com.jalvolia.minotia.repository.PickExperienceRepository
import com.jalvolia.minotia.tracking.TrackEditLineupResult
import com.jalvolia.networking.calladapter.NetworkResultWithError
import com.jalvolia.redux.Action
import com.jalvolia.redux.applyMiddleware
import com.jalvolia.redux.createStore
import com.minotia.api.MinoTiaEntryService
import com.minotia.model.ApiResponse
import com.minotia.model.EditUserLineupCommand
import com.minotia.model.ResponseStatus
import com.minotia.state.DialogType
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test

/** An edit refused because a pick is out (TUR-093) asks again through the out-player dialog. */
class EditPicksOutPlayerTest {
    /**
     * The proxy's handler throws for every method, naming that method in the message.
     */
    private fun <T> unanswered(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") })

    /**
     * Delegates everything to the throwing proxy except editLineup.
     */
    private class OutPlayerService(service: MinoTiaEntryService) : MinoTiaEntryService by service {
        // Answers every edit with HTTP 400 and TUR-093, without suspending.
        override suspend fun editLineup(command: EditUserLineupCommand) =
            NetworkResultWithError.HttpError(ApiResponse(ResponseStatus("TUR-093", "A player is out", null, null, null)), 400)
    }

    @Test
    fun `an out player answers with the out-player dialog and tracks the failure`() {
        val seen = mutableListOf<Action>()
        // Unconfined starts the launched work at once on the dispatching thread, and the fake's
        // editLineup returns without suspending, so the follow-ups are recorded in seen by the
        // time dispatch returns.
        val store = createStore<Any?>(
            { s, a -> seen += a; s }, null,
            applyMiddleware(listOf(createEditPicksMiddleware(
                CoroutineScope(Dispatchers.Unconfined),
                OutPlayerService(unanswered(MinoTiaEntryService::class.java)),
                PickExperienceRepository(unanswered(com.jalvolia.minotia.network.services.PickExperienceService::class.java)),
            ))),
        )

        store.dispatch(SubmitEditLineup("lineup-1", listOf(11)))

        // The dialog is expected second and the tracking fourth; the action between them isn't
        // checked.
        assertEquals(
            ErrorDialogState(DialogType.OUT_PLAYER, R.string.pick_slip_error_out_player_title, R.string.pick_slip_error_out_player_message, R.string.out_status_dialog_button),
            seen[1],
        )
        // The tracked message is Player out, not the response's own text.
        assertEquals(TrackEditLineupResult("lineup-1", "TUR-093", "Player out", false), seen[3])
    }
}
