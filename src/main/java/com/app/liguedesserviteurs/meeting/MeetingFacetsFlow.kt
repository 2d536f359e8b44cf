/*
 * Turns each upstream list of grouped reports into a map from facet label to the sorted, distinct
 * values found in its reports. The groups are flattened, so their keys are ignored and every value
 * comes from the reports themselves.
 */
package com.app.liguedesserviteurs.meeting

import com.app.liguedesserviteurs.data.MeetingReport
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted list of grouped reports to the distinct, sorted filter values
 * available for each facet (base, quartier, city, country).
 */
class MeetingFacetsFlow(private val upstream: Flow<List<Pair<String, List<MeetingReport>>>>) : Flow<Map<String, List<String>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, List<String>>>) {
        upstream.collect { source ->
            val allReportsInGroups = source.flatMap { it.second }

            // Unlike the other facets, blank base values are kept here; only nulls are dropped.
            val bases = allReportsInGroups.mapNotNull { it.baseNumero?.toString() }.distinct().sorted()
            val quartiers = allReportsInGroups.mapNotNull { it.baseQuartier }.filter { it.isNotBlank() }.distinct().sorted()
            val cities = allReportsInGroups.mapNotNull { it.baseVille }.filter { it.isNotBlank() }.distinct().sorted()
            val countries = allReportsInGroups.mapNotNull { it.basePays }.filter { it.isNotBlank() }.distinct().sorted()

            val facets = mapOf(
                "Base" to bases,
                "Quartier" to quartiers,
                "City" to cities,
                "Country" to countries
            )
            // Emitted inside the upstream collect, so every upstream list yields exactly one map,
            // with empty lists when there are no reports.
            collector.emit(facets)
        }
    }
}
