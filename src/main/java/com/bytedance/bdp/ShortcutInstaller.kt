/*
 * Tells a caller when the launcher has pinned a shortcut. confirmation() builds a broadcast sender
 * for ACTION aimed at this package, to go with the pin request, and register() installs a listener
 * as the receiver for that action. Only one listener is held at a time.
 */
package com.bytedance.bdp

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build

/**
 * Hears the launcher's confirmation that a shortcut was pinned: the pin request carries
 * [confirmation], and the registered listener receives it.
 */
class ShortcutInstaller {
    private var activity: Activity? = null
    private var listener: InstallListener? = null

    fun attach(activity: Activity?) {
        this.activity = activity
    }

    fun register(application: Application, listener: InstallListener) {
        // Unregistering first keeps a repeated register() from leaving the earlier listener
        // registered. It also clears the attached activity, so attach() has to be called after
        // register().
        unregister(application)
        this.listener = listener
        val filter = IntentFilter(ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, a receiver registered at runtime must declare whether it is
            // exported; this one is not.
            application.registerReceiver(listener, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            application.registerReceiver(listener, filter)
        }
    }

    fun unregister(application: Application) {
        listener?.let { application.unregisterReceiver(it) }
        listener = null
        activity = null
    }

    companion object {
        const val ACTION = "com.bytedance.bdp.SHORTCUT_PINNED"

        /**
         * setPackage makes the broadcast explicit to this app. Request code 0 with an equal intent
         * returns the same pending intent on each call.
         */
        fun confirmation(context: Context): IntentSender = PendingIntent.getBroadcast(context, 0,
            Intent(ACTION).setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE).intentSender
    }
}
