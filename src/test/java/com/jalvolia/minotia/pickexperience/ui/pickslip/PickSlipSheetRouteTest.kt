package com.jalvolia.minotia.pickexperience.ui.pickslip

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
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

/** The pick slip is a bottom-sheet route of the app: a link naming it opens the sheet over the home. */
@RunWith(RobolectricTestRunner::class)
class PickSlipSheetRouteTest {
    private val backend = BackendStandIn.start().also { System.setProperty(BackendUrlSetting.PROPERTY, it.url) }

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stopBackend() = backend.close()

    @Test
    fun `the pickslip sheet route shows the pick slip`() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsx://home?sheetRoute=$PICK_SLIP_SHEET_ROUTE"), ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(link).use {
            rule.waitForIdle()
            rule.onNodeWithText("Log in to continue").assertExists()
        }
    }
}
