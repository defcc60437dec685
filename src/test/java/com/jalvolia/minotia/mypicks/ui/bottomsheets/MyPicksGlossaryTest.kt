package com.jalvolia.minotia.mypicks.ui.bottomsheets

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import com.jalvolia.minotia.di.BackendUrlSetting
import com.jalvolia.minotia.stubs.BackendStandIn
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPicksGlossaryTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun tearDown() = backend.close()

    @Test
    fun `the pill row's glossary icon opens the glossary terms of the tab's lineups`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/live"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            rule.waitUntil(30_000) { rule.onAllNodesWithText("J. Tatum").fetchSemanticsNodes().isNotEmpty() }

            rule.onNodeWithContentDescription("Info Key Icon").performClick()

            rule.waitUntil(30_000) { rule.onAllNodesWithText("Less").fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
