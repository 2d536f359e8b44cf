/*
 * Defers all work until collect is called. It then routes each upstream report list through
 * ReportsMapCollector, which emits the derived filter map to the caller's collector.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import com.app.liguedesserviteurs.paiements.DonationReport

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReportsMapFlow(private val upstream: Flow<List<Pair<*, List<DonationReport>>>>) : Flow<Map<String, List<String>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, List<String>>>) {
        upstream.collect(ReportsMapCollector<Any?>(collector))
    }
}
