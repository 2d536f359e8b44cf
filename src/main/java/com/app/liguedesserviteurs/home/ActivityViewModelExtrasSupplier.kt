package com.app.liguedesserviteurs.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityViewModelExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {

    /**
     * A non-null producer result always wins. The activity's defaults are read only as a fallback,
     * and that throws when the fragment is detached.
     */
    override fun invoke(): CreationExtras {
        // 1. Essayer d'obtenir les extras depuis le extrasProducer s'il est fourni et non nul.
        val fromProducer = extrasProducer?.invoke()
        if (fromProducer != null) {
            return fromProducer
        }

        // 2. Si extrasProducer est null ou a retourné null, obtenir les extras par défaut de l'activité.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
