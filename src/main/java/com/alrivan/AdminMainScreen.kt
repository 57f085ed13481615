package com.alrivan

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.model.UserResponse
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

private val ADMIN_TABS = listOf("회원 관리", "매장 검색", "통계 요약")
private val SUMMARY_MONTHS = mapOf("3개월" to 3, "6개월" to 6, "12개월" to 12)

// 관리자: 회원 관리, 매장 검색(사장님 화면 대리 접속), 월별 요약
@Composable
fun AdminMainScreen(adminId: Long) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val tab = remember { mutableStateOf(ADMIN_TABS[0]) }
    val userList = remember { mutableStateOf(listOf<UserResponse>()) }
    val isLoading = remember { mutableStateOf(true) }
    val selectedUser = remember { mutableStateOf<UserResponse?>(null) }
    val tempPassword = remember { mutableStateOf<String?>(null) }
    val query = remember { mutableStateOf("") }
    val stores = remember { mutableStateOf<List<StoreResponse>?>(null) }
    val months = remember { mutableStateOf("6개월") }
    val summary = remember { mutableStateOf<Map<String, Any>?>(null) }

    LaunchedEffect(tab.value, months.value) {
        when (tab.value) {
            ADMIN_TABS[0] -> toastOnNetworkError(context) { refreshUserList(userList, isLoading) }
            ADMIN_TABS[2] -> loadAdminSummary(context, SUMMARY_MONTHS.getValue(months.value), summary)
        }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("관리자 페이지", color = DeepBlue, fontSize = 22.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
            TextButton(onClick = {
                logoutToAuth(context)
                Toast.makeText(context, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show()
            }) { Text("로그아웃") }
        }
        ChoiceRow("", ADMIN_TABS, tab.value) { tab.value = it }
        when (tab.value) {
            ADMIN_TABS[0] -> userList.value.forEach { user ->
                Card(
                    modifier = Modifier.fillMaxWidth().clickable { selectedUser.value = user },
                    colors = CardDefaults.cardColors(containerColor = if (user.active == "Y") Color.White else Color(0xFFE2E8F0))
                ) {
                    Column(Modifier.padding(12.dp)) {
                        Text(user.username, color = DeepBlue, fontWeight = FontWeight.Bold)
                        Text("${user.nickname} · ${user.role} · ${if (user.active == "Y") "활성" else "비활성"}", color = Color.Gray)
                    }
                }
            }
            ADMIN_TABS[1] -> {
                Field("매장 이름", query)
                Button(onClick = { scope.launch { searchStoresForAdmin(context, query.value, stores) } }, colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)) {
                    Text("검색")
                }
                if (stores.value?.isEmpty() == true) Text("검색 결과가 없습니다.", color = Color.Gray)
                stores.value.orEmpty().forEach { store ->
                    Card(
                        modifier = Modifier.fillMaxWidth().clickable {
                            context.startActivity(Intent(context, OwnerMainActivity::class.java).apply {
                                putExtra("STORE_ID", store.id)
                                putExtra("STORE_NAME", store.storeName)
                                putExtra("USER_ID", adminId)
                                putExtra("IS_ADMIN_MODE", true)
                            })
                        },
                        colors = CardDefaults.cardColors(containerColor = Color.White)
                    ) {
                        Column(Modifier.padding(12.dp)) {
                            Text(store.storeName, color = DeepBlue, fontWeight = FontWeight.Bold)
                            Text("${store.ownerNickname ?: ""} · ${store.addressSi}", color = Color.Gray)
                        }
                    }
                }
            }
            else -> {
                ChoiceRow("기간", SUMMARY_MONTHS.keys.toList(), months.value) { months.value = it }
                summary.value?.let { data ->
                    Text("전체 회원 ${(data["totalUsers"] as? Number)?.toInt() ?: 0}명 · 전체 매장 ${(data["totalStores"] as? Number)?.toInt() ?: 0}개", fontWeight = FontWeight.Bold)
                    val users = monthCounts(data["userGrowth"])
                    val storesByMonth = monthCounts(data["storeGrowth"]).toMap()
                    users.forEach { (month, count) -> Text("$month  가입 ${count}명 · 매장 ${storesByMonth[month] ?: 0}개") }
                }
            }
        }
    }

    selectedUser.value?.let { user ->
        AlertDialog(
            onDismissRequest = { selectedUser.value = null; tempPassword.value = null },
            title = { Text(user.username) },
            text = { Text(tempPassword.value?.let { "임시 비밀번호: $it" } ?: "${user.nickname} · ${user.phone}") },
            confirmButton = {
                Button(onClick = {
                    scope.launch { toggleUserStatus(context, user, userList, isLoading); selectedUser.value = null }
                }) { Text(if (user.active == "Y") "비활성화" else "활성화") }
            },
            dismissButton = {
                TextButton(onClick = { scope.launch { tempPassword.value = resetUserPasswordTemp(context, user.userId) } }) { Text("비밀번호 초기화") }
            }
        )
    }
}

// 요약 응답의 월별 목록(month, count)을 꺼냄
private fun monthCounts(value: Any?): List<Pair<String, Int>> =
    (value as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }.map { it["month"].toString() to ((it["count"] as? Number)?.toInt() ?: 0) }
