/*
 * Merges the reports from every upstream pair and sends downstream one map with a fixed list of
 * filter options for each location field.
 */
package com.app.liguedesserviteurs.paiements.ui.donations

import com.app.liguedesserviteurs.paiements.DonationReport

import kotlinx.coroutines.flow.FlowCollector

class ReportsMapCollector<T>(private val downstream: FlowCollector<Map<String, List<String>>>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Builds the distinct, sorted filter options for each location field of all reports
        val reports = (value as List<Pair<*, List<DonationReport>>>).flatMap { it.second }
        // Base numbers are sorted as text, so "10" comes before "9".
        val baseList = reports.mapNotNull { it.baseNumero?.toString() }.distinct().sorted()
        val quartierList = reports.mapNotNull { it.quartier }.filter { it.isNotBlank() }.distinct().sorted()
        val villeList = reports.mapNotNull { it.ville }.filter { it.isNotBlank() }.distinct().sorted()
        val provinceList = reports.mapNotNull { it.provinceState }.filter { it.isNotBlank() }.distinct().sorted()
        val paysList = reports.mapNotNull { it.pays }.filter { it.isNotBlank() }.distinct().sorted()
        // Every key is present even when its list is empty, for example when no reports arrive.
        downstream.emit(mapOf("Base" to baseList, "Quartier" to quartierList, "City" to villeList, "Province" to provinceList, "Country" to paysList))
    }
}
