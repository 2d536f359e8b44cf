/*
 * Shows a long toast for a failed cache-directory creation. It does nothing once the fragment is
 * detached or has no context.
 */
package com.app.liguedesserviteurs.membres

import android.widget.Toast
import com.app.liguedesserviteurs.R

internal fun showCacheDirErrorToast(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        Toast.makeText(fragment.context, fragment.getString(R.string.error_failed_create_cache_dir_generic), Toast.LENGTH_LONG).show()
    }
}
