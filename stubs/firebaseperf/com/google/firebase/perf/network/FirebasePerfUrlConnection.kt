// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which is not
// served: instrumenting a connection hands it back unchanged, so nothing is measured.
package com.google.firebase.perf.network

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: Any): Any = connection
}
