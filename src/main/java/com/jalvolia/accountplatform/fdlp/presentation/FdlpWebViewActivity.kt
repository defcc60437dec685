/*
 * Reuses the standard web view activity but restyles its toolbar button as a white close icon that
 * finishes the activity.
 */
package com.jalvolia.accountplatform.fdlp.presentation

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.jalvolia.mobilebase.DKStandardWebViewActivity
import com.jalvolia.mobilebase.R

/**
 * Serves as a wrapper around DKStandardWebViewActivity as we customize the toolbar close button
 */
class FdlpWebViewActivity : DKStandardWebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the base layout and its toolbar button exist; if the button
        // is missing, the styling is skipped.
        findViewById<ImageButton>(R.id.toolbar_button)?.apply {
            setImageResource(com.jalvolia.accountplatform.R.drawable.ic_web_view_close)
            // SRC_IN tints the icon's opaque pixels white and keeps its shape.
            setColorFilter(
                ContextCompat.getColor(
                    this@FdlpWebViewActivity,
                    android.R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
            setOnClickListener {
                finish()
            }
            visibility = View.VISIBLE
        }
    }
}
