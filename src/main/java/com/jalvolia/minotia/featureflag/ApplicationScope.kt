package com.jalvolia.minotia.featureflag

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope of work that lives as long as the app, such as keeping the overrides up to date. */
@Singleton
class ApplicationScope @Inject constructor() : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO)
