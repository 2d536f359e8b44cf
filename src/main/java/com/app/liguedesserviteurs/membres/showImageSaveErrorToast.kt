/*
 * Shows a long toast for a failed image write to file. It is silently skipped when the fragment is
 * detached or has no context.
 */
package com.app.liguedesserviteurs.membres

import android.widget.Toast
import com.app.liguedesserviteurs.R

internal fun showImageSaveErrorToast(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        Toast.makeText(fragment.context, fragment.getString(R.string.error_saving_image_to_file), Toast.LENGTH_LONG).show()
    }
}
