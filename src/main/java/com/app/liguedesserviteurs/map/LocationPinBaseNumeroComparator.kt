package com.app.liguedesserviteurs.map

import kotlin.comparisons.compareValues

// Orders pins by ascending base number
class LocationPinBaseNumeroComparator : Comparator<LocationPin> {
    override fun compare(a: LocationPin, b: LocationPin): Int {
        return compareValues(a.baseNumero, b.baseNumero)
    }
}
