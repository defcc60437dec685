/*
 * Checks that both custom tab redirect activities, launched with their callback deep link, start
 * MainActivity with CLEAR_TOP and SINGLE_TOP and then finish themselves.
 */
package com.jalvolia.minotia.navigation

import android.content.Intent
import android.net.Uri
import com.jalvolia.minotia.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomTabRedirectActivityTest {

    private fun assertBringsMainActivityBack(activity: android.app.Activity) {
        // nextStartedActivity is the intent Robolectric recorded from startActivity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The flags must equal exactly this pair, so any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, started.flags)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun depositCallbackBringsMainActivityBack() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsxauthcallback://deposit"))
        // use closes the activity controller once the check is done.
        Robolectric.buildActivity(DepositCustomTabRedirectActivity::class.java, intent).use {
            assertBringsMainActivityBack(it.setup().get())
        }
    }

    @Test
    fun withdrawCallbackBringsMainActivityBack() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("dkpsxauthcallback://withdraw"))
        Robolectric.buildActivity(WithdrawCustomTabRedirectActivity::class.java, intent).use {
            assertBringsMainActivityBack(it.setup().get())
        }
    }
}
