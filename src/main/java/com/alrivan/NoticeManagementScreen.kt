/*
 * Lists a store's notices and lets the user add, edit and delete them. noticeList feeds the
 * LazyColumn, while titleInput and contentInput are shared by both the add and the edit dialog,
 * and selectedNotice marks which notice an edit targets. Loading, deleting, adding and editing are
 * handed to fetchNotices, DeleteNoticeClick, addNotice and editNotice, which receive these same
 * holders and the screen's coroutine scope. Each dialog shows while its own flag is true, and
 * NoticeDialog draws both.
 */
package com.alrivan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alrivan.data.model.NoticeResponse
import com.alrivan.ui.theme.DeepBlue
import kotlinx.coroutines.launch

// 매장 공지사항 목록, 등록, 수정, 삭제
@Composable
fun NoticeManagementScreen(storeId: Long, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(false) }
    val noticeList = remember { mutableStateOf(listOf<NoticeResponse>()) }
    val titleInput = remember { mutableStateOf("") }
    val contentInput = remember { mutableStateOf("") }
    val selectedNotice = remember { mutableStateOf<NoticeResponse?>(null) }
    val showAddNoticeDialog = remember { mutableStateOf(false) }
    val showEditNoticeDialog = remember { mutableStateOf(false) }

    // Keyed on storeId, so the list is fetched on entry and again if storeId changes.
    LaunchedEffect(storeId) { fetchNotices(scope, isLoading, storeId, noticeList) }

    Column(Modifier.fillMaxSize()) {
        ScreenTopBar("공지/알림", onBackClick)
        // Both inputs are cleared before the add dialog opens, because they are the same holders
        // the edit dialog also uses.
        Button(
            onClick = { titleInput.value = ""; contentInput.value = ""; showAddNoticeDialog.value = true },
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
        ) { Text("공지 등록") }
        val notices = noticeList.value
        // The empty message appears only when the list is empty and no load is running; the
        // LazyColumn below is still composed, with zero items.
        if (notices.isEmpty() && !isLoading.value) Text("등록된 공지사항이 없습니다.", color = Color.Gray, modifier = Modifier.padding(16.dp))
        LazyColumn(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Items are read by index from the notices snapshot taken above, and the key lambda
            // casts each item to NoticeResponse and reads its id.
            items(
                count = notices.size,
                key = NoticeItemKey({ (it as NoticeResponse).id }, notices),
                contentType = NoticeItemContentType(NullItemKey, notices)
            ) { index ->
                val notice = notices[index]
                Card(colors = CardDefaults.cardColors(containerColor = Color.White)) {
                    Column(Modifier.fillMaxWidth().padding(16.dp)) {
                        Text(notice.title, color = DeepBlue, fontWeight = FontWeight.Bold)
                        Text(notice.content)
                        Text(notice.createdAt, color = Color.Gray, style = MaterialTheme.typography.labelSmall)
                        Row {
                            // OpenEditNoticeDialog receives this notice together with
                            // selectedNotice, the shared inputs and the edit flag, so preparing
                            // the edit happens there.
                            TextButton(onClick = OpenEditNoticeDialog(notice, selectedNotice, titleInput, contentInput, showEditNoticeDialog), content = editButtonTextLambda)
                            // Delete goes straight to DeleteNoticeClick, with no confirmation step
                            // on this screen.
                            TextButton(onClick = DeleteNoticeClick(scope, storeId, notice, context, isLoading, noticeList)) { Text("삭제", color = Color.Red) }
                        }
                    }
                }
            }
        }
    }

    // Saving goes through toastOnNetworkError and passes the dialog flag to addNotice, so closing
    // after a save is left to addNotice; Cancel or a tap outside only clears the flag.
    if (showAddNoticeDialog.value) {
        NoticeDialog("공지 등록", titleInput, contentInput, { showAddNoticeDialog.value = false }) {
            scope.launch { toastOnNetworkError(context) { addNotice(storeId, context, titleInput, contentInput, showAddNoticeDialog, scope, isLoading, noticeList) } }
        }
    }
    // The edit save passes selectedNotice so editNotice has its target, and the inputs are not
    // cleared when this dialog closes.
    if (showEditNoticeDialog.value) {
        NoticeDialog("공지 수정", titleInput, contentInput, { showEditNoticeDialog.value = false }) {
            scope.launch { toastOnNetworkError(context) { editNotice(storeId, context, selectedNotice, titleInput, contentInput, showEditNoticeDialog, scope, isLoading, noticeList) } }
        }
    }
}

/**
 * Wraps an AlertDialog around title and content fields bound to the given holders. Save is enabled
 * only when the title is not blank, and the content may be left empty.
 */
@Composable
private fun NoticeDialog(
    title: String,
    titleInput: MutableState<String>,
    contentInput: MutableState<String>,
    onDismiss: () -> Unit,
    onSave: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Field("제목", titleInput)
                Field("내용", contentInput)
            }
        },
        confirmButton = { Button(onClick = onSave, enabled = titleInput.value.isNotBlank()) { Text("저장") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("취소") } }
    )
}
