/*
 * Hosts one standard web view screen. onCreate turns the intent extras into a
 * DKWebViewConfiguration and installs a fragment factory that hands it to every
 * DKStandardWebViewFragment the manager creates. The fragment is added only on first creation. The
 * activity and fragment share a DKStandardWebViewViewModel, through which the back handler reaches
 * the live web view.
 */
package com.jalvolia.mobilebase

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * A screen with a close button over a [DKStandardWebViewFragment]. Extras: "url",
 * "enableDomStorage", "appHost" and "hideDismissalButton" (the close button is hidden unless it
 * is false). Back goes back in the web view's history first.
 */
open class DKStandardWebViewActivity : AppCompatActivity() {

    /**
     * Scoped to the activity, so the fragment's activityViewModels() gets this same instance.
     */
    val dkStandardWebViewViewModel: DKStandardWebViewViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        val configuration = DKWebViewConfiguration(
            url = intent.getStringExtra("url").orEmpty(),
            enableDomStorage = intent.getBooleanExtra("enableDomStorage", false),
            appHost = intent.getSerializableExtra("appHost") as? DKMobileBaseAppHost,
        )
        // Set before super.onCreate so a recreated fragment gets its configuration back.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == DKStandardWebViewFragment::class.java.name) {
                    // Built with the configuration only, so fragments from this activity never get
                    // link or page-finished listeners.
                    DKStandardWebViewFragment(configuration)
                } else {
                    super.instantiate(classLoader, className)
                }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dk_standard_web_view_activity)
        findViewById<ImageButton>(R.id.toolbar_button)?.apply {
            // The default of true hides the button when the extra is absent.
            visibility = if (intent.getBooleanExtra("hideDismissalButton", true)) View.GONE else View.VISIBLE
            setOnClickListener { finish() }
        }
        // On recreation the fragment manager restores the fragment through the factory, so adding
        // one here as well would make a second fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.web_view_container, DKStandardWebViewFragment::class.java, null)
                .commit()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val webView = dkStandardWebViewViewModel.webView
                // The web view is null after the fragment's view is destroyed, and that case also
                // ends in finish().
                if (webView?.canGoBack() == true) webView.goBack() else finish()
            }
        })
    }
}
