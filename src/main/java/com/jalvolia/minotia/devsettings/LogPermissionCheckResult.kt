/*
 * Logs a permission check outcome at debug level from a Compose State holding a triple, whose
 * first element is the success flag and second the failure reason; a null state logs nothing.
 */
package com.jalvolia.minotia.devsettings

import androidx.compose.runtime.State
import com.jalvolia.minotia.CoreFlow
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlin.Triple

internal suspend fun logPermissionCheckResult(permissionCheckResult: State<Triple<Boolean, String, CoreFlow>?>) {
    if (permissionCheckResult.value != null) {
        if (permissionCheckResult.value?.first!!) {
            LogInstrumentation.d("permissions-check", "permission-check-success")
        } else {
            // The state is read again here, so the generic text is logged if the value is null at
            // this read.
            LogInstrumentation.d("permissions-check", "failed with reason: ${permissionCheckResult.value?.second ?: "permissions check error"}")
        }
    }
}
