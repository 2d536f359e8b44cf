/*
 * Reports the missing application context and dismisses the dialog if it is still attached; when
 * detached it does nothing.
 */
package com.app.liguedesserviteurs.membres

internal fun showMissingContextError(fragment: ImageEnlargerDialogFragment) {
    if (fragment.isAdded && fragment.context != null) {
        fragment.showError("Erreur: Contexte de l'application non disponible.")
        fragment.dismiss()
    }
}
