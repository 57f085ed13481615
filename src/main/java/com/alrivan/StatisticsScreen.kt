/*
 * Shows visit, stamp and bonus statistics for a chosen period, plus visit bars per hour and per
 * weekday. The effect is keyed on storeId and the period, so it reloads through loadStatistics
 * whenever either changes, cancelling any load still running. Choosing an option in ChoiceRow only
 * writes period. VisitBar scales each bar against the largest count in its own list.
 */
package com.alrivan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alrivan.ui.theme.DeepBlue

// 통계 기간: 서버가 같은 문자열로 기간을 읽음
private val PERIODS = listOf("오늘", "어제", "최근 7일", "최근 30일")

// 기간별 방문, 적립, 당첨 통계와 시간대/요일별 방문
@Composable
fun StatisticsScreen(storeId: Long, onNavigateBack: () -> Unit) {
    val context = LocalContext.current
    // The first period is selected by default on entry.
    val period = remember { mutableStateOf(PERIODS[0]) }
    val stats = remember { mutableStateOf<StatisticsResponse?>(null) }

    LaunchedEffect(storeId, period.value) { loadStatistics(context, storeId, period.value, stats) }

    Column(Modifier.fillMaxSize()) {
        ScreenTopBar("통계/분석", onNavigateBack)
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            ChoiceRow("기간", PERIODS, period.value) { period.value = it }
            // While stats is null only the period row is drawn, and the rest of the column is
            // skipped.
            val s = stats.value ?: return@Column
            Text("방문 고객 ${s.customerCount}명 (${s.customerGrowth})", color = DeepBlue, fontWeight = FontWeight.Bold)
            Text("적립 스탬프 ${s.totalStamps}개 (${s.stampGrowth})", color = DeepBlue, fontWeight = FontWeight.Bold)
            Text("보너스 당첨 ${s.jackpotCount}회 (${s.jackpotGrowth})", color = DeepBlue, fontWeight = FontWeight.Bold)
            Text("경품 분포", fontWeight = FontWeight.Bold)
            if (s.prizeDistributions.isEmpty()) Text("당첨 기록이 없습니다.", color = Color.Gray)
            // Only prizeType "REWARD" is labelled as a completion reward; every other type is
            // labelled as a bonus.
            s.prizeDistributions.forEach { Text("${it.prizeName} (${if (it.prizeType == "REWARD") "완성 보상" else "보너스"}) ${it.count}회") }
            Text("시간대별 방문", fontWeight = FontWeight.Bold)
            val maxHour = s.hourlyVisits.maxOfOrNull { it.count } ?: 0
            // Hours with no visits are left out, whereas every weekday below is listed even when
            // its count is zero.
            s.hourlyVisits.filter { it.count > 0 }.forEach { VisitBar(it.hour, it.count, maxHour) }
            Text("요일별 방문", fontWeight = FontWeight.Bold)
            val maxDay = s.dayVisits.maxOfOrNull { it.count } ?: 0
            s.dayVisits.forEach { VisitBar(it.day, it.count, maxDay) }
        }
    }
}

/**
 * Draws a label, a bar filled to count / max of the remaining width, and the count. A bar is drawn
 * only when count > 0. Because max is the largest count in the list, max is then at least count
 * and above zero: a count of 3 with a max of 12 fills a quarter.
 */
@Composable
private fun VisitBar(label: String, count: Int, max: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.width(48.dp))
        Box(Modifier.weight(1f)) {
            if (count > 0) Box(Modifier.fillMaxWidth(count.toFloat() / max).height(12.dp).background(DeepBlue))
        }
        Text("${count}회", modifier = Modifier.padding(start = 8.dp))
    }
}
