package com.app.liguedesserviteurs.home

import androidx.lifecycle.ViewModelStoreOwner

private class StoreOwnerSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Each call runs the producer again, so no owner is cached here.
        return ownerProducer()
    }
}
