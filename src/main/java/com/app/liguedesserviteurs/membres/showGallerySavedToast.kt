/*
 * Confirms a finished gallery save with a short toast and a debug log of the resulting URI, which
 * may be null. A detached fragment only gets a warning log.
 */
package com.app.liguedesserviteurs.membres

import android.net.Uri
import android.util.Log
import android.widget.Toast

internal fun showGallerySavedToast(
    fragment: ImageEnlargerDialogFragment,
    contentUri: Uri?
) {
    if (fragment.isAdded && fragment.context != null) {
        Toast.makeText(fragment.context, "Image enregistrée dans la galerie.", Toast.LENGTH_SHORT).show()
        Log.d(fragment.TAG, "Image saved to gallery: $contentUri")
    } else {
        Log.w(fragment.TAG, "Fragment detached, skipping toast after gallery save.")
    }
}
