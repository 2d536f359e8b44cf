/*
 * Callback the result overlay fires when its back button is tapped.
 */
package com.app.liguedesserviteurs.scanner

interface OnErrorOverlayDismissedListener {
    fun onOverlayDismissed()
}
