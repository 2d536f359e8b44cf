/*
 * Three counts, each -1 when not given, so an unset count differs from zero.
 */
package com.app.liguedesserviteurs.data

data class MemberStats(
    val totalEntries: Int = -1,
    val printedCards: Int = -1,
    val expiredCards: Int = -1
)
