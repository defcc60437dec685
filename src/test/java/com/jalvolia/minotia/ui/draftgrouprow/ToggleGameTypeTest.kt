package com.jalvolia.minotia.ui.draftgrouprow

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.pickexperience.viewmodel.pickexperience.PickExperienceViewModel
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The lobby's game-type toggle, from MainActivity against the back-end stand-in whose pick groups
 * 101 and 201 are given two game types, "Classic" and "Showdown".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ToggleGameTypeTest {
    /**
     * The seed is edited while the field is built, ahead of the Compose rule's launch, so the
     * app's first fetches see the two game types.
     */
    private val backend = BackendStandIn.start().also { standIn ->
        val main = standIn.seed.getAsJsonObject("main")
        // first throws NoSuchElementException if the seed has no pick group 201.
        main.getAsJsonArray("pickGroups").map { it.asJsonObject }
            .first { it["pickGroupId"].asInt == 201 }.addProperty("gameTypeId", 2)
        // Keys are ids as strings; for example, "2" maps to an object with gameTypeId 2 and
        // gameStyleName "Showdown".
        main.add("gameTypeSummaryById", JsonObject().apply {
            listOf(1 to "Classic", 2 to "Showdown").forEach { (id, name) ->
                add(id.toString(), JsonObject().apply { addProperty("gameTypeId", id); addProperty("gameStyleName", name) })
            }
        })
        System.setProperty(BackendUrlSetting.PROPERTY, standIn.url)
    }
    /**
     * The rule is not annotated itself. It runs only inside the chain below, after the permission
     * grant.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(ApplicationProvider.getApplicationContext<Application>())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }).around(compose)

    @After
    fun tearDown() = backend.close()

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `tapping the other game type loads its pick group into the lobby`() {
        // ViewModelProvider on the activity gives the activity-scoped instance.
        val viewModel = ViewModelProvider(compose.activity)[PickExperienceViewModel::class.java]
        waitForText("J. Tatum")
        waitForText("Showdown")

        compose.onNodeWithText("Showdown").performClick()

        // Polls until the view model's pick group is 201.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Showdown").fetchSemanticsNodes(); viewModel.store.state.pickGroupId == 201 }
        // The lobby should then show group 201's player.
        waitForText("P. Mahomes")
    }
}
