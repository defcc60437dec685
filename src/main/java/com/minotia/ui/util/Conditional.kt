package com.minotia.ui.util

import androidx.compose.ui.Modifier

/** This modifier with [ifTrue] added when [condition] holds, else with [ifFalse] (none when null). */
fun Modifier.conditional(
    condition: Boolean,
    ifTrue: Modifier.() -> Modifier,
    ifFalse: (Modifier.() -> Modifier)?,
): Modifier = if (condition) then(ifTrue(Modifier)) else ifFalse?.let { then(it(Modifier)) } ?: this
