/*
 * Shows a test screen inside an app bar, with two buttons and a line of text showing the optional
 * parameter. Each button passes this screen's own route, with a different sheetRoute query value,
 * to the caller's navigate callback, and onBackPressed goes to AppBarScreen.
 */
package com.jalvolia.minotia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalvolia.libraries.arenacomponentcompose.AppBarScreen
import com.minotia.ui.theme.Colors

/**
 * myParam defaults to null, and the string template then shows "Optional param = null" instead of
 * leaving the text empty.
 */
@Composable
fun SheetsTestScreen(
    onBackPressed: () -> Unit,
    navigate: (route: String) -> Unit,
    myParam: String? = null
) {
    AppBarScreen(
        "Bottom Sheet test",
        onBackPressed,
        Modifier.fillMaxSize(),
        Modifier
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Colors.background)
        ) {
            // Each route string goes to navigate unchanged, and the two buttons differ only in
            // their sheetRoute value.
            Button(
                onClick = {
                    navigate("sheets_test_screen?sheetRoute=testSheetOne")
                })
            {
                Text("Open Sheet 1")
            }
            Button(
                onClick = {
                    navigate("sheets_test_screen?sheetRoute=testSheetTwo")
                })
            {
                Text("Open Sheet 2")
            }

            // To show the optional param
            Text("Optional param = $myParam", color = Colors.text)
        }
    }
}
