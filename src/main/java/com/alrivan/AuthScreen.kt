package com.alrivan

import android.widget.Toast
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.LoginResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

private val ROLES = mapOf("고객" to "CUSTOMER", "사장님" to "OWNER")

// 로그인, 회원가입, 아이디 찾기, 비밀번호 재설정
@Composable
fun AuthScreen(onLoginSuccess: (LoginResponse) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isSignUp = remember { mutableStateOf(false) }
    val username = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val showFindId = remember { mutableStateOf(false) }
    val showResetPwDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(if (isSignUp.value) "회원가입" else "스탬픽", color = DeepBlue, fontSize = 28.sp, fontWeight = FontWeight.Black)
        if (isSignUp.value) {
            SignUpForm(username, password, onLoginSuccess)
            TextButton(onClick = { isSignUp.value = false }) { Text("로그인으로 돌아가기") }
        } else {
            Field("아이디", username)
            Field("비밀번호", password, password = true)
            Button(
                onClick = { scope.launch { performLogin(context, username, password, onLoginSuccess) } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
            ) { Text("로그인") }
            Row {
                TextButton(onClick = { isSignUp.value = true }) { Text("회원가입") }
                TextButton(onClick = { showFindId.value = true }) { Text("아이디 찾기") }
                TextButton(onClick = { showResetPwDialog.value = true }) { Text("비밀번호 재설정") }
            }
        }
    }
    if (showFindId.value) FindIdDialog { showFindId.value = false }
    if (showResetPwDialog.value) ResetPwDialog(showResetPwDialog)
}

@Composable
private fun SignUpForm(
    username: MutableState<String>,
    password: MutableState<String>,
    onLoginSuccess: (LoginResponse) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val role = remember { mutableStateOf("CUSTOMER") }
    val nickname = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val isCheckingUsername = remember { mutableStateOf(false) }
    val isUsernameChecked = remember { mutableStateOf(false) }
    val storeName = remember { mutableStateOf("") }
    val categories = remember { mutableStateOf(listOf<CategoryResponse>()) }
    val selectedCategory = remember { mutableStateOf<CategoryResponse?>(null) }
    val allRegions = remember { mutableStateOf(listOf<RegionResponse>()) }
    val addressDo = remember { mutableStateOf("") }
    val addressSi = remember { mutableStateOf("") }
    val addressDetail = remember { mutableStateOf("") }
    val storePhone = remember { mutableStateOf("") }
    val operatingHours = remember { mutableStateOf("") }
    val bizNumber = remember { mutableStateOf("") }
    val isCheckingBiz = remember { mutableStateOf(false) }
    val isBizVerified = remember { mutableStateOf(false) }
    val isOwner = role.value == "OWNER"

    LaunchedEffect(isOwner) {
        if (isOwner && allRegions.value.isEmpty()) {
            try {
                categories.value = RetrofitClient.instance.getCategories().body() ?: emptyList()
                allRegions.value = RetrofitClient.instance.getRegions().body() ?: emptyList()
            } catch (e: Exception) {
                Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
            }
        }
    }

    ChoiceRow("회원 유형", ROLES.keys.toList(), ROLES.entries.first { it.value == role.value }.key) { role.value = ROLES.getValue(it) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) { Field("아이디", username) { isUsernameChecked.value = false } }
        TextButton(
            onClick = { scope.launch { checkUsernameAvailability(context, isCheckingUsername, username, isUsernameChecked) } },
            enabled = !isCheckingUsername.value && username.value.isNotBlank()
        ) { Text(if (isUsernameChecked.value) "확인됨" else "중복 확인") }
    }
    Field("비밀번호", password, password = true)
    Field("닉네임", nickname)
    Field("전화번호", phone)
    if (isOwner) {
        Field("매장 이름", storeName)
        ChoiceRow("업종", categories.value.map { it.name }, selectedCategory.value?.name) { name ->
            selectedCategory.value = categories.value.first { it.name == name }
        }
        RegionPicker(allRegions.value, addressDo, addressSi)
        Field("상세 주소", addressDetail)
        Field("매장 전화번호", storePhone)
        Field("영업 시간", operatingHours)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) { Field("사업자 번호", bizNumber, enabled = !isBizVerified.value) }
            TextButton(
                onClick = { scope.launch { toastOnNetworkError(context) { checkBizStatus(context, isCheckingBiz, bizNumber, isBizVerified) } } },
                enabled = !isCheckingBiz.value && !isBizVerified.value
            ) { Text(if (isBizVerified.value) "인증됨" else "인증") }
        }
    }
    Button(
        onClick = {
            // 가입 후 입력칸이 비워지므로 자동 로그인에 쓸 값을 먼저 보관
            val id = username.value
            val pw = password.value
            scope.launch {
                requestSignUp(
                    context, allRegions.value, addressDo.value, addressSi.value, role.value, storeName.value,
                    selectedCategory.value, bizNumber.value, addressDetail.value, storePhone.value,
                    operatingHours.value, id, pw, nickname.value, phone.value,
                    onClearFields = {
                        listOf(username, password, nickname, phone, storeName, addressDo, addressSi, addressDetail,
                            storePhone, operatingHours, bizNumber).forEach { it.value = "" }
                        isUsernameChecked.value = false
                        isBizVerified.value = false
                    },
                    onSuccessLogin = {
                        scope.launch { performLogin(context, mutableStateOf(id), mutableStateOf(pw), onLoginSuccess) }
                    }
                )
            }
        },
        enabled = isUsernameChecked.value && password.value.isNotBlank() && (!isOwner || isBizVerified.value),
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
    ) { Text("가입하기") }
}

@Composable
private fun FindIdDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val nickname = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val role = remember { mutableStateOf("CUSTOMER") }
    val foundId = remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("아이디 찾기") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Field("닉네임", nickname)
                Field("전화번호", phone)
                ChoiceRow("", ROLES.keys.toList(), ROLES.entries.first { it.value == role.value }.key) { role.value = ROLES.getValue(it) }
                foundId.value?.let { Text("찾은 아이디: $it", color = DeepBlue, fontWeight = FontWeight.Bold) }
            }
        },
        confirmButton = {
            Button(onClick = {
                scope.launch { requestFindId(context, nickname.value, phone.value, role.value) { foundId.value = it } }
            }) { Text("찾기") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("닫기") } }
    )
}

@Composable
private fun ResetPwDialog(showResetPwDialog: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val step = remember { mutableStateOf(0) }
    val rId = remember { mutableStateOf("") }
    val rNick = remember { mutableStateOf("") }
    val rPhone = remember { mutableStateOf("") }
    val newPw = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = { showResetPwDialog.value = false },
        title = { Text("비밀번호 재설정") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (step.value == 0) {
                    Field("가입한 아이디", rId)
                    Field("닉네임", rNick)
                    Field("전화번호", rPhone)
                } else {
                    Field("새 비밀번호", newPw, password = true)
                }
            }
        },
        confirmButton = {
            Button(onClick = {
                scope.launch { toastOnNetworkError(context) { resetPasswordSubmit(context, step, rId, rNick, rPhone, newPw, showResetPwDialog) } }
            }) { Text(if (step.value == 0) "본인 확인" else "변경하기") }
        },
        dismissButton = { TextButton(onClick = { showResetPwDialog.value = false }) { Text("닫기") } }
    )
}
