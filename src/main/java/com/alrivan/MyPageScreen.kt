/*
 * Shows the user's profile with inline editing, plus a password change form, logout and account
 * withdrawal. MyPageScreen keeps all screen state in remembered MutableState holders. It passes
 * those holders to loadUserData, updateUserInfo and changePassword, which run in the screen's
 * coroutine scope. The profile block is drawn only once userInfo holds a user, while the password
 * section and the withdraw button always show. Withdrawal goes through a confirmation dialog whose
 * confirm button launches deleteUserAndLogout with logoutToAuth as its follow-up.
 */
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
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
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
import com.alrivan.data.model.UserResponse
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

// 내 정보 보기/수정, 비밀번호 변경, 회원 탈퇴, 로그아웃
@Composable
fun MyPageScreen(userId: Long, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val userInfo = remember { mutableStateOf<UserResponse?>(null) }
    val editNickname = remember { mutableStateOf("") }
    val editPhone = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val isEditMode = remember { mutableStateOf(false) }
    val currentPw = remember { mutableStateOf("") }
    val newPw = remember { mutableStateOf("") }
    val showWithdrawDialog = remember { mutableStateOf(false) }

    // Keyed on userId, so the load runs when the screen enters composition and again whenever
    // userId changes; the remembered scope is passed along rather than the effect's own.
    LaunchedEffect(userId) { loadUserData(scope, userId, userInfo, editNickname, editPhone, isLoading) }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBackClick, content = MyPageComposables.arrowBackIconLambda)
            Column(Modifier.weight(1f)) { MyPageComposables.headerTitleLambda() }
            // Logout calls logoutToAuth first and then shows the toast using the same context.
            IconButton(onClick = {
                logoutToAuth(context)
                Toast.makeText(context, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show()
            }, content = MyPageComposables.logoutIconLambda)
        }
        // While userInfo is null this whole block is skipped, so the screen starts with only the
        // header, the password form and the withdraw button.
        userInfo.value?.let { user ->
            Text("아이디: ${user.username}", color = DeepBlue, fontWeight = FontWeight.Bold)
            if (isEditMode.value) {
                Field("닉네임", editNickname)
                Field("전화번호", editPhone)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The save runs in the remembered scope, which Compose cancels when the screen
                    // leaves composition. updateUserInfo receives the edit fields, isEditMode and
                    // userInfo holders, so any change to them happens inside that call rather than
                    // here.
                    Button(onClick = {
                        scope.launch { updateUserInfo(userId, context, editNickname, editPhone, isEditMode, scope, userInfo, isLoading) }
                    }, colors = ButtonDefaults.buttonColors(containerColor = DeepBlue), content = MyPageComposables.saveButtonTextLambda)
                    // Cancel discards typed text by copying the shown user's values back into the
                    // edit fields.
                    TextButton(onClick = {
                        isEditMode.value = false
                        editNickname.value = user.nickname
                        editPhone.value = user.phone
                    }, content = MyPageComposables.cancelBoldTextLambda)
                }
            } else {
                Text("닉네임: ${user.nickname}")
                Text("전화번호: ${user.phone}")
                // Entering edit mode copies nothing into editNickname or editPhone; they keep
                // whatever was last written to them.
                OutlinedButton(onClick = { isEditMode.value = true }) { Text("정보 수정") }
            }
        }
        Text("비밀번호 변경", color = DeepBlue, fontWeight = FontWeight.Bold)
        Field("현재 비밀번호", currentPw, password = true)
        Field("새 비밀번호", newPw, password = true)
        // Enabled only while both fields are non-empty; isNotEmpty lets a whitespace-only value
        // through.
        Button(onClick = {
            scope.launch {
                // toastOnNetworkError wraps the whole call, and the lambda handed to
                // changePassword clears both password fields; when that lambda runs is up to
                // changePassword.
                toastOnNetworkError(context) { changePassword(userId, context, { currentPw.value = ""; newPw.value = "" }, currentPw, newPw) }
            }
        }, enabled = currentPw.value.isNotEmpty() && newPw.value.isNotEmpty(), modifier = Modifier.fillMaxWidth()) {
            Text("비밀번호 변경하기")
        }
        OutlinedButton(
            onClick = { showWithdrawDialog.value = true },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFE11D48)),
            content = MyPageComposables.withdrawButtonContentLambda
        )
    }

    // The dialog is composed only while showWithdrawDialog is true. Confirm hides it before
    // launching the delete, so it closes whatever the outcome.
    if (showWithdrawDialog.value) {
        AlertDialog(
            onDismissRequest = { showWithdrawDialog.value = false },
            icon = MyPageComposables.warningIconLambda,
            title = MyPageComposables.exitQuestionTextLambda,
            text = MyPageComposables.deleteWarningColumnLambda,
            confirmButton = {
                Button(onClick = {
                    showWithdrawDialog.value = false
                    scope.launch { deleteUserAndLogout(userId, context) { logoutToAuth(context) } }
                }, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE11D48)), content = MyPageComposables.deleteAllButtonTextLambda)
            },
            dismissButton = {
                TextButton(onClick = { showWithdrawDialog.value = false }, content = MyPageComposables.cancelButtonTextLambda)
            }
        )
    }
}
