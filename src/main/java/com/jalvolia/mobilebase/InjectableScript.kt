package com.jalvolia.mobilebase

/** A script to run in the web view's page once it has loaded. */
data class InjectableScript(val script: String)
