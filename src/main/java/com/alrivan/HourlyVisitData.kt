/*
 * Pairs an hour label with a count, with the same fields as HourlyVisit.
 */
package com.alrivan

data class HourlyVisitData(val hour: String, val count: Int)
