/*
 * Small auth helpers: a Gson holder for injection, an empty config type, New Relic attribute
 * forwarding and log tags.
 */
package com.jalvolia.minotia.userAuth

import com.google.gson.Gson
import javax.inject.Inject

/** The Gson the auth state is stored with. */
class GsonProvider @Inject constructor(val gson: Gson)

/** The auth store's settings; none are read yet. */
class AuthConfig

/** Forwards session attributes to New Relic. */
internal object NewRelicService {
    fun setAttribute(name: String, value: String?) {
        // A null value is skipped, so an attribute set earlier keeps its old value.
        value?.let { com.newrelic.agent.android.NewRelic.setAttribute(name, it) }
    }

    fun setUserId(userId: String) {
        com.newrelic.agent.android.NewRelic.setUserId(userId)
    }
}

/** The log tag of [owner]: its class's simple name. */
internal fun getTag(owner: Any): String = owner.javaClass.simpleName
