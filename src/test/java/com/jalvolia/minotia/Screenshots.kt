/*
 * Renders an activity's window into a PNG under target/screenshots for the tests that save
 * screens.
 */
package com.jalvolia.minotia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File

/** Draws [activity]'s window (under `@GraphicsMode(NATIVE)`) into target/screenshots/[name]. */
fun screenshot(activity: Activity, name: String) {
    val root = activity.window.decorView
    // coerceAtLeast(1) keeps createBitmap from throwing on a view that is not yet laid out, whose
    // width or height is still 0.
    val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bmp))
    val dir = File("target/screenshots").apply { mkdirs() }
    // Quality 100 is passed, and PNG compression is lossless, so the file matches the drawn
    // bitmap.
    File(dir, name).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
