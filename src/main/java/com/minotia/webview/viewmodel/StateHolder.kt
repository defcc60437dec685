/*
 * A single untyped slot that starts null; readers cast value themselves.
 */
package com.minotia.webview.viewmodel

/** Holds the value a view model's reducer and middleware read when they run. */
class StateHolder {
    var value: Any? = null
}
