/*
 * Pairs a day label with a count, with the same fields as DayVisit.
 */
package com.alrivan

data class DayVisitData(val day: String, val count: Int)
