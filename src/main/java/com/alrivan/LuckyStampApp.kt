package com.alrivan

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.data.model.CouponResponse
import com.alrivan.data.model.RewardItemResponse
import com.alrivan.data.model.ScanResponse
import com.alrivan.data.model.StampLogResponse
import com.alrivan.ui.theme.BackgroundGray
import com.alrivan.ui.theme.DeepBlue
import com.alrivan.ui.theme.Gold
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import kotlinx.coroutines.launch

// 서버가 정하는 당첨 상자 번호(winIndex)의 범위
private const val LUCKY_BOX_COUNT = 3

// 고객의 매장별 스탬프 카드: QR 적립, 행운 상자, 보상 쿠폰과 기록
@Composable
fun LuckyStampApp(userId: Long, storeId: Long, storeName: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val gameState = remember { mutableStateOf("READY") }
    val scanResult = remember { mutableStateOf<ScanResponse?>(null) }
    val confirmResult = remember { mutableStateOf<ScanResponse?>(null) }
    val displayCount = remember { mutableIntStateOf(0) }
    val newlyAddedIndices = remember { mutableStateListOf<Int>() }
    val showResultDialog = remember { mutableStateOf(false) }
    val finalRewardName = remember { mutableStateOf("") }
    val showRewardGacha = remember { mutableStateOf(false) }
    val showCouponDialog = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    val coupons = remember { mutableStateOf(listOf<CouponResponse>()) }
    val history = remember { mutableStateOf(listOf<StampLogResponse>()) }
    val rewards = remember { mutableStateOf(listOf<RewardItemResponse>()) }
    val tab = remember { mutableStateOf("") }
    val couponToUse = remember { mutableStateOf<CouponResponse?>(null) }
    val syncCount: suspend () -> Unit = { syncStampCount(userId, storeId, displayCount) }
    val reload: suspend () -> Unit = { loadCardRecords(userId, storeId, coupons, history, rewards) }

    val scanLauncher = rememberLauncherForActivityResult(ScanContract()) { result ->
        result.contents?.let { token -> scope.launch { scanStoreQr(context, userId, storeId, token, scanResult, gameState) } }
    }
    LaunchedEffect(userId, storeId) { syncCount(); reload() }

    Column(
        Modifier.fillMaxSize().background(BackgroundGray).verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.logo), contentDescription = null, modifier = Modifier.size(48.dp))
        Text(storeName, color = DeepBlue, fontSize = 24.sp, fontWeight = FontWeight.Black)
        Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
            Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("스탬프 ${displayCount.intValue}/10", color = DeepBlue, fontWeight = FontWeight.Bold)
                (0 until 10).chunked(5).forEach { row ->
                    Row(Modifier.fillMaxWidth()) {
                        row.forEach { i ->
                            val isNew = i in newlyAddedIndices
                            Box(
                                Modifier.weight(1f).padding(3.dp).aspectRatio(1f).background(Color(0xFFE2E8F0), CircleShape)
                                    .then(if (isNew) Modifier.border(3.dp, Gold, CircleShape) else Modifier)
                            ) {
                                if (i < displayCount.intValue || isNew) {
                                    Image(painterResource(R.drawable.stamp), contentDescription = null, modifier = Modifier.fillMaxSize())
                                }
                            }
                        }
                    }
                }
            }
        }

        val scanned = scanResult.value
        if (scanned == null) {
            Button(
                onClick = { scanLauncher.launch(ScanOptions().setPrompt("매장 QR을 비춰주세요").setBeepEnabled(false)) },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
            ) { Text("QR 스캔하기") }
        } else {
            Text("행운 상자를 하나 골라주세요!", color = DeepBlue, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                repeat(LUCKY_BOX_COUNT) { index ->
                    val revealed = gameState.value == "REVEALED"
                    val label = when {
                        !revealed -> "상자 ${index + 1}"
                        index == scanned.winIndex -> "당첨"
                        else -> "꽝"
                    }
                    Card(
                        modifier = Modifier.size(88.dp).clickable(enabled = !revealed && !isLoading.value) {
                            scope.launch {
                                toastOnNetworkError(context) { confirmStampAndReveal(userId, storeId, index, isLoading, scanResult, confirmResult, gameState, showResultDialog) }
                            }
                        },
                        colors = CardDefaults.cardColors(containerColor = if (label == "당첨") Gold else Color.White),
                        border = BorderStroke(1.dp, DeepBlue)
                    ) {
                        Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                            Text("🎁", fontSize = 24.sp)
                            Text(label, color = DeepBlue)
                        }
                    }
                }
            }
        }

        Row {
            listOf("내 쿠폰", "적립 내역", "매장 보상").forEach { name ->
                TextButton(onClick = { tab.value = name; scope.launch { reload() } }) { Text(name) }
            }
        }
        when (tab.value) {
            "내 쿠폰" -> {
                if (coupons.value.isEmpty()) Text("쿠폰이 없습니다.", color = Color.Gray)
                coupons.value.forEach { coupon ->
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text("${coupon.couponName} (${coupon.storeName})", modifier = Modifier.weight(1f))
                        if (coupon.isUsed == 1) Text("사용 완료", color = Color.Gray)
                        else TextButton(onClick = { couponToUse.value = coupon }) { Text("사용하기") }
                    }
                }
            }
            "적립 내역" -> history.value.forEach { Text("${it.createdAt}  ${it.storeName}  +${it.addedCount}") }
            "매장 보상" -> rewards.value.forEach {
                Text("${it.prizeName} · ${if (it.prizeType == "REWARD") "10개 완성 보상" else "보너스 스탬프"}")
            }
        }
    }

    val confirmed = confirmResult.value
    if (showResultDialog.value && confirmed != null) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text(if (confirmed.resultType == "BONUS") "보너스 당첨! ${confirmed.prizeName}" else "스탬프 적립") },
            text = { Text("스탬프 ${confirmed.addedCount}개가 적립됩니다.") },
            confirmButton = {
                Button(onClick = {
                    scope.launch {
                        revealStampsAndReward(syncCount, newlyAddedIndices, showResultDialog, confirmResult, displayCount, finalRewardName, showRewardGacha, gameState)
                        if (gameState.value == "READY") scanResult.value = null
                    }
                }) { Text("확인") }
            }
        )
    }
    if (showRewardGacha.value) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text("🎉 스탬프 10개 완성!") },
            text = { Text("보상: ${finalRewardName.value}", fontWeight = FontWeight.Bold) },
            confirmButton = {
                Button(onClick = {
                    showRewardGacha.value = false
                    scanResult.value = null
                    gameState.value = "READY"
                    scope.launch { reload(); showCouponAfterSync(syncCount, showCouponDialog) }
                }) { Text("쿠폰 받기") }
            }
        )
    }
    if (showCouponDialog.value) {
        AlertDialog(
            onDismissRequest = { showCouponDialog.value = false },
            title = { Text("내 쿠폰함") },
            text = { Column { coupons.value.filter { it.isUsed == 0 }.forEach { Text("🎟 ${it.couponName}") } } },
            confirmButton = { TextButton(onClick = { showCouponDialog.value = false }) { Text("닫기") } }
        )
    }
    couponToUse.value?.let { coupon ->
        val staffPassword = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { couponToUse.value = null },
            title = { Text("${coupon.couponName} 사용") },
            text = { Field("직원 비밀번호", staffPassword, password = true) },
            confirmButton = {
                Button(onClick = {
                    scope.launch { redeemCoupon(context, coupon.id, staffPassword.value) { couponToUse.value = null; scope.launch { reload() } } }
                }) { Text("사용 처리") }
            },
            dismissButton = { TextButton(onClick = { couponToUse.value = null }) { Text("취소") } }
        )
    }
}
