/*
 * Holds URL templates for embedded web pages, with brace-wrapped tokens such as {LineupKey} and
 * {ContestKey} marking where values go.
 */
package com.minotia.webview

import androidx.annotation.Keep

@Keep
data class EmbeddedConfig(
    val onboarding: String = "https://picks.acme.example/embed/ftue",
    @property:Deprecated("superseded")
    val sweatExperience: String = "https://picks.acme.example/embed/sweatexperience/{Destination}/{LineupKey}",
    val sweatExperienceV2: String = "https://picks.acme.example/embed/sweatexperience/{Destination}/{LineupKey}/my-lineup",
    val everyonesPicks: String = "https://picks.acme.example/embed/sweatexperience/{Destination}/{LineupKey}/pick-distribution",
    @property:Deprecated("superseded")
    val playerCard: String = "https://picks.acme.example/embed/playercard/playerDkId/{PlayerId}/draftGroupId/{DraftGroupId}/statId/{StatId}/draftableId/{DraftableId}",
    val pickableCard: String = "https://picks.acme.example/embed/playercard/pickGroupId/{PickGroupId}/pickableId/{PickableId}?pickableMarketId={PickableMarketId}",
    val contestDetails: String = "https://picks.acme.example/embed/contestdetails/{ContestKey}",
    val totalEntries: String = "https://picks.acme.example/embed/contestdetails/{ContestKey}?initialTab=Entrants"
)
