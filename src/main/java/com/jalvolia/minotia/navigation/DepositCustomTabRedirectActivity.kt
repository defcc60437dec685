/*
 * Activity that starts MainActivity with clear-top and single-top flags as soon as it is created,
 * then finishes at once. onCreate runs inside a New Relic TraceMachine trace, and onStart and
 * onStop report to ApplicationStateMonitor.
 */
package com.jalvolia.minotia.navigation

import android.content.Intent
import android.os.Bundle

import com.jalvolia.minotia.MainActivity
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.background.ApplicationStateMonitor
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

import androidx.appcompat.app.AppCompatActivity

@Instrumented
class DepositCustomTabRedirectActivity : AppCompatActivity(), TraceFieldInterface {
    override fun _nr_setTrace(newTrace: Trace) {
        // No trace is kept; onCreate enters its method trace without one
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("DepositCustomTabRedirectActivity")
        try {
            TraceMachine.enterMethod(null, "DepositCustomTabRedirectActivity#onCreate", null)
        } catch (_: NoSuchFieldError) {
            TraceMachine.enterMethod(null, "DepositCustomTabRedirectActivity#onCreate", null)
        }
        super.onCreate(savedInstanceState)
        val mainIntent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // SINGLE_TOP lets that instance receive the intent in onNewIntent rather than being
        // recreated.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(mainIntent)

        // Finishing right after startActivity keeps this activity off the back stack, so pressing
        // Back does not return to it.
        finish()
        TraceMachine.exitMethod()
    }

    public override fun onStart() {
        super.onStart()
        ApplicationStateMonitor.getInstance().activityStarted()
    }

    public override fun onStop() {
        super.onStop()
        ApplicationStateMonitor.getInstance().activityStopped()
    }
}
