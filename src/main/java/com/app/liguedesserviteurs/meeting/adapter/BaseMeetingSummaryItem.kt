/*
 * Holds one base's aggregated meeting data: its number, meeting count, latest date, optional
 * location parts and all its reports. Being Serializable also requires every MeetingReport to
 * serialize.
 */
package com.app.liguedesserviteurs.meeting.adapter

import com.app.liguedesserviteurs.data.MeetingReport
import java.io.Serializable

data class BaseMeetingSummaryItem(
    val baseNumero: String,
    val totalMeetingsCount: Int,
    val latestMeetingDate: Long,
    val baseQuartier: String?,
    val baseVille: String?,
    val basePays: String?,
    val reports: List<MeetingReport> // Garde toutes les réunions de la base
) : Serializable
