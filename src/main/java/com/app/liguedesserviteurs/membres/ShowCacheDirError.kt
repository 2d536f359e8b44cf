/*
 * Shows the generic cache-directory failure message as a long toast.
 */
package com.app.liguedesserviteurs.membres

import android.widget.Toast
import com.app.liguedesserviteurs.R

internal fun EditMemberFragment.showCacheDirError() {
    Toast.makeText(context, getString(R.string.error_failed_create_cache_dir_generic), Toast.LENGTH_LONG).show()
}
