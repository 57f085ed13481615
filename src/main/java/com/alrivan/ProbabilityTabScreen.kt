/*
 * Shows and edits a store's bonus-box odds, and lists each prize's share within its group. The two
 * remembered states start empty and are handed to loadProbabilityData, which runs again whenever
 * storeId changes. The rate field edits luckyRate directly. The save button sends whatever text
 * the field holds to saveLuckyRate, which does its own range check. Prizes are split by prizeType
 * into a bonus-stamp group and a ten-stamp-reward group.
 */
package com.alrivan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alrivan.data.model.PrizeResponse
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

// 보너스 당첨 확률 설정과 경품별 당첨 비중
@Composable
fun ProbabilityTabScreen(storeId: Long, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val luckyRate = remember { mutableStateOf("") }
    val prizes = remember { mutableStateOf(listOf<PrizeResponse>()) }

    LaunchedEffect(storeId) { loadProbabilityData(storeId, luckyRate, prizes) }

    Column(Modifier.fillMaxSize()) {
        ScreenTopBar("당첨 확률", onBackClick)
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("스캔할 때 보너스 상자가 나올 확률(%)", color = DeepBlue, fontWeight = FontWeight.Bold)
            Field("당첨 확률 (%)", luckyRate)
            Button(
                onClick = { scope.launch { saveLuckyRate(context, storeId, luckyRate.value) } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
            ) { Text("확률 저장") }
            // Only these two prizeType values are shown, so a prize with any other type appears in
            // neither group.
            listOf("STAMP_BONUS" to "보너스 스탬프", "REWARD" to "10개 완성 보상").forEach { (type, title) ->
                val group = prizes.value.filter { it.prizeType == type }
                val total = group.sumOf { it.itemRate }
                Text(title, color = DeepBlue, fontWeight = FontWeight.Bold)
                if (group.isEmpty()) Text("등록된 경품이 없습니다.", color = Color.Gray)
                group.forEach { prize ->
                    val share = if (total > 0) prize.itemRate * 100 / total else 0
                    Text("${prize.prizeName} · $share%")
                }
            }
            Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFEEF2FF))) { tipRowLambda() }
        }
    }
}
