/*
 * Shows the image-save error message as a long toast.
 */
package com.app.liguedesserviteurs.membres

import android.widget.Toast
import com.app.liguedesserviteurs.R

fun EditMemberFragment.showSaveFailureToast() {
    Toast.makeText(context, getString(R.string.error_saving_image_to_file), Toast.LENGTH_LONG).show()
}
