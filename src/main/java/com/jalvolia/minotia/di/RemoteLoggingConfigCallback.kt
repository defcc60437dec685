/*
 * Looks up the remote logging configuration by its type and flag key on each call; a null result
 * means none was returned.
 */
package com.jalvolia.minotia.di

import com.jalvolia.minotia.common.featureflag.FrcFeatureFlagManager
import com.jalvolia.minotia.tracking.newrelic.RemoteLoggingConfig

class RemoteLoggingConfigCallback(private val frcFeatureFlagManager: FrcFeatureFlagManager): () -> RemoteLoggingConfig? {
    override fun invoke(): RemoteLoggingConfig? {
        return frcFeatureFlagManager.get(RemoteLoggingConfig::class.java, "Remote_Logging_Configuration")
    }
}
