/*
 * Reloads currentImageUri into the attached dialog after a local image download, or only logs a
 * warning if the dialog is detached.
 */
package com.app.liguedesserviteurs.membres

import android.util.Log

fun handleLocalDownloadUi(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.loadImage(fragment.currentImageUri)
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping UI update after local image download.")
    }
}
