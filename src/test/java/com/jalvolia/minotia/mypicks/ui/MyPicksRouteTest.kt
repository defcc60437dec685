package com.jalvolia.minotia.mypicks.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalvolia.minotia.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPicksRouteTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun `the My Picks deep link opens the My Picks tabs`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://mypicks/live"))
            .setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)

        ActivityScenario.launch<MainActivity>(link).use {
            composeRule.onNodeWithText("Live").assertExists()
            composeRule.onNodeWithText("Recent").assertExists()
        }
    }
}
