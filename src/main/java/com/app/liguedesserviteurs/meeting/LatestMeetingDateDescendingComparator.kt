/*
 * Orders base summaries so the most recent latest meeting date comes first.
 */
package com.app.liguedesserviteurs.meeting

import com.app.liguedesserviteurs.meeting.adapter.BaseMeetingSummaryItem

internal class LatestMeetingDateDescendingComparator : Comparator<BaseMeetingSummaryItem> {
    /**
     * Swapped arguments reverse the order; any null date sorts last.
     */
    override fun compare(a: BaseMeetingSummaryItem, b: BaseMeetingSummaryItem): Int {
        // Sort in descending order (newest date first)
        return compareValues(b.latestMeetingDate, a.latestMeetingDate)
    }
}
