/*
 * Lets a store manage its prizes: it loads the prize list for one store, shows it as cards, and
 * adds, edits or deletes entries through a remote client. PrizeManagementScreen owns all state
 * (the list, a loading flag, the dialog flag and the prize being edited), and the card and dialog
 * composables only report clicks and entered values back to it through callbacks. Every successful
 * add, update or delete ends by calling fetchPrizes, so the list is always rebuilt from the server
 * response rather than patched locally.
 */
package com.alrivan

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.data.model.PrizeRequest
import com.alrivan.data.model.PrizeResponse
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.BackgroundGray
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrizeManagementScreen(storeId: Long, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // editingPrize doubles as the mode switch for the dialog: null means the confirm action
    // creates a prize, non-null means it updates that prize's id.
    val showDialog = remember { mutableStateOf(false) }
    val editingPrize = remember { mutableStateOf<PrizeResponse?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val prizeList = remember { mutableStateListOf<PrizeResponse>() }

    // Sets the loading flag before launching so the spinner can show on first load; the list is
    // replaced only on a successful response, so a failed or non-successful call keeps whatever
    // was shown before.
    fun fetchPrizes() {
        isLoading.value = true
        scope.launch {
            try {
                val res = RetrofitClient.instance.getPrizes(storeId)
                if (res.isSuccessful) {
                    // Clearing then adding all rebuilds the list from the server; a successful
                    // response with a null body leaves it empty.
                    prizeList.clear()
                    res.body()?.let { prizeList.addAll(it) }
                }
            } catch (e: Exception) {
                Toast.makeText(context, "데이터 로드 실패", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, HTTP error and exception alike, so the loading flag cannot stay
                // stuck on.
                isLoading.value = false
            }
        }
    }

    // The Unit key makes this run once when the screen first enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { fetchPrizes() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("경품(보상) 관리", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = {
                editingPrize.value = null
                showDialog.value = true
            }, containerColor = DeepBlue) {
                Icon(Icons.Default.Add, null, tint = Color.White)
            }
        },
        containerColor = BackgroundGray
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            // The spinner replaces the list only while the list is still empty, so refreshes after
            // add, edit or delete keep the current cards visible instead of flashing a spinner.
            if (isLoading.value && prizeList.isEmpty()) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = DeepBlue)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {

                    item { SectionHeader("보너스 스탬프 설정") }
                    // The header item is always emitted; this placeholder text appears only when
                    // the list is empty.
                    if (prizeList.isEmpty()) item { Text("등록된 경품이 없습니다.", color = Color.Gray, modifier = Modifier.padding(16.dp)) }
                    items(prizeList) { prize ->
                        PrizeItemCard(
                            prize = prize,
                            onEdit = {
                                editingPrize.value = prize
                                showDialog.value = true
                            },
                            onDelete = {
                                scope.launch {
                                    try {
                                        // Deletes by the card's own prize id; only a successful
                                        // response shows the toast and triggers a refetch, while a
                                        // non-successful response does nothing visible.
                                        val res = RetrofitClient.instance.deletePrize(prize.id)
                                        if (res.isSuccessful) {
                                            Toast.makeText(context, "삭제되었습니다.", Toast.LENGTH_SHORT).show()
                                            fetchPrizes()
                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(context, "삭제 실패", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    // Because the dialog leaves composition whenever showDialog is false, its remembered fields
    // are dropped and re-initialised from editingPrize on each opening.
    if (showDialog.value) {
        PrizeEditDialog(
            initialPrize = editingPrize.value,
            onDismiss = { showDialog.value = false },
            onConfirm = { name, type,count, rate,desc ->
                scope.launch {
                    try {
                        // The branch is chosen by editingPrize at the moment of confirming, not by
                        // which button opened the dialog.
                        if (editingPrize.value == null) {
                            // A new prize with a blank description is sent with a fixed default
                            // text; the update path below sends the description exactly as typed,
                            // blank included.
                            val newPrize = PrizeRequest(name, type, rate, count, desc.ifBlank { "화이팅!" }, storeId)
                            val res = RetrofitClient.instance.addPrize(newPrize)
                            if (res.isSuccessful) {
                                Toast.makeText(context, "등록 완료", Toast.LENGTH_SHORT).show()
                                // The dialog closes only after a successful response, so on an
                                // HTTP error or exception the entered values stay in the open
                                // dialog.
                                showDialog.value = false
                                fetchPrizes()
                            }
                        } else {
                            // Reads the id of the prize being edited; the null case was handled by
                            // the branch above.
                            val p = editingPrize.value!!
                            val updateReq = PrizeRequest(name, type, rate, count, desc, storeId)
                            val res = RetrofitClient.instance.updatePrize(p.id, updateReq)
                            if (res.isSuccessful) {
                                Toast.makeText(context, "수정 성공", Toast.LENGTH_SHORT).show()
                                showDialog.value = false
                                fetchPrizes()
                            }
                        }
                    } catch (e: Exception) { Toast.makeText(context, "오류", Toast.LENGTH_SHORT).show() }
                }
            }
        )
    }
}

@Composable
fun PrizeItemCard(prize: PrizeResponse, onEdit: () -> Unit, onDelete: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Only the exact string STAMP_BONUS gets the stamp styling and added-count text; any
            // other prizeType value is drawn in the reward style.
            val isStamp = prize.prizeType == "STAMP_BONUS"
            Box(modifier = Modifier.size(45.dp).background(if(isStamp) Color(0xFFFEF9E7) else Color(0xFFEEF2FF), RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
                Icon(if(isStamp) Icons.Default.Stars else Icons.Default.CardGiftcard, null, modifier = Modifier.size(24.dp), tint = if(isStamp) Color(0xFFEAB308) else DeepBlue)
            }
            Spacer(Modifier.width(16.dp))

            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(text = prize.prizeName, fontWeight = FontWeight.Bold, fontSize = 17.sp, color = DeepBlue)
                // The stamp line shows addedCount and weight, for example "추가 적립: 2개 | 가중치: 10",
                // while the reward line shows the fixed completion label plus the weight only.
                Text(
                    text = if(isStamp) "추가 적립: ${prize.addedCount}개 | 가중치: ${prize.itemRate}" else "10개 완성 보상 | 가중치: ${prize.itemRate}",
                    fontSize = 12.sp, color = Color.Gray
                )
            }
            Row(verticalAlignment = Alignment.Top){
                IconButton(onEdit) { Icon(Icons.Default.Edit, null, tint = Color.Gray, modifier = Modifier.size(20.dp)) }
                IconButton(onDelete) { Icon(Icons.Default.Delete, null, tint = Color.Red.copy(0.7f), modifier = Modifier.size(20.dp)) }
            }
        }
    }
}

@Composable
fun PrizeEditDialog(initialPrize: PrizeResponse?, onDismiss: () -> Unit, onConfirm: (String, String, Int,Int, String) -> Unit) {
    // Each field starts from the prize being edited or, in add mode, from a default: empty name,
    // STAMP_BONUS type, count "1" and weight "10".
    var name by remember { mutableStateOf(initialPrize?.prizeName ?: "") }
    var prizeType by remember { mutableStateOf(initialPrize?.prizeType ?: "STAMP_BONUS") }
    // Count and weight are held as text so the fields can be empty while typing; they are
    // converted to Int only when confirm is pressed.
    var addedCount by remember { mutableStateOf(initialPrize?.addedCount?.toString() ?: "1") }
    var weight by remember { mutableStateOf(initialPrize?.itemRate?.toString() ?: "10") }
    var desc by remember { mutableStateOf(initialPrize?.description ?: "") }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { Button(onClick = { onConfirm(name, prizeType,addedCount.toIntOrNull() ?: 1, weight.toIntOrNull() ?: 10, desc) }, enabled = name.isNotBlank() && weight.isNotBlank(), shape = RoundedCornerShape(8.dp), colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)) { Text(if(initialPrize == null) "등록하기" else "수정 완료") } },
        dismissButton = { TextButton(onDismiss) { Text("취소") } },
        title = { Text(if (initialPrize == null) "새 상품 등록" else "상품 정보 수정", fontWeight = FontWeight.Bold, fontSize = 20.sp) },
        text = {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Column {
                    Text("보상 유형 선택", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = DeepBlue)
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                        // The two radio buttons set prizeType to one of two fixed strings, which
                        // also switches the name label and placeholder and shows or hides the
                        // count field.
                        RadioButton(selected = prizeType == "STAMP_BONUS", onClick = { prizeType = "STAMP_BONUS" })
                        Text("보너스 스탬프", fontSize = 14.sp)
                        Spacer(Modifier.width(8.dp))
                        RadioButton(selected = prizeType == "REWARD", onClick = { prizeType = "REWARD" })
                        Text("10개 완성 보상", fontSize = 14.sp)
                    }
                }

                OutlinedTextField(value = name, onValueChange = { name = it }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), label = { Text(if(prizeType == "STAMP_BONUS") "보너스 명칭" else "리워드 상품명") }, placeholder = { Text(if(prizeType == "STAMP_BONUS") "예: 대박 2개 더!" else "예: 휘낭시에 1개") })

                // The count field exists only for STAMP_BONUS. Its digit filter strips everything
                // else, so pasting "2a" leaves "2".
                if (prizeType == "STAMP_BONUS") {
                    OutlinedTextField(
                        value = addedCount,
                        onValueChange = { addedCount = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        shape = RoundedCornerShape(12.dp),
                        label = { Text("증가시킬 적립 개수") },
                        placeholder = { Text("예: 2") }
                    )
                }

                Column {
                    OutlinedTextField(
                        value = weight,
                        onValueChange = {
                            // digits only, and no value above 100
                            val filtered = it.filter { c -> c.isDigit() }
                            val intVal = filtered.toIntOrNull() ?: 0
                            if (filtered.isEmpty() || intVal <= 100) {
                                // Leading zeros are kept in the text, for example "007", and are
                                // dropped only when converted with toIntOrNull on confirm.
                                weight = filtered
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        shape = RoundedCornerShape(12.dp),
                        label = { Text("당첨 확률 가중치") },
                        placeholder = { Text("1~100 사이 숫자") }
                    )
                    Text(
                        text = "※ 1에 가까울수록 희귀하고, 100에 가까울수록 잘 나옵니다.",
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                        fontSize = 11.sp,
                        color = Color.Gray
                    )
                }

                // The description is optional here; what a blank value becomes is decided by the
                // caller's add or update path.
                OutlinedTextField(value = desc, onValueChange = { desc = it }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), label = { Text("간단 설명 (선택)") }, placeholder = { Text("예: 화이팅!") })
            }
        }
    )
}

/**
 * Used as the first item of the prize list and styled in the screen's DeepBlue bold text with
 * bottom spacing.
 */
@Composable fun SectionHeader(title: String) { Text(title, modifier = Modifier.padding(bottom = 8.dp), color = DeepBlue, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
