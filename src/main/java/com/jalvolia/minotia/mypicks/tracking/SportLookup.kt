package com.jalvolia.minotia.mypicks.tracking

import com.minotia.model.League

/** The sport (league abbreviation) of the draft group [draftGroupId], or null when unknown. */
fun getSport(leagues: Map<Int?, League>, draftGroupId: Int?): String? = leagues[draftGroupId]?.leagueAbbreviation
