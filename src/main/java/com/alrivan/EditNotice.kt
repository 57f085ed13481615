/*
 * Sends the edited title and content for the notice held in selectedNotice through updateNotice.
 * On success it closes the edit dialog, calls fetchNotices and shows a toast. OpenEditNoticeDialog
 * fills this state first.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.NoticeRequest
import com.alrivan.data.model.NoticeResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope

suspend fun editNotice(
	storeId: Long,
	context: Context,
	selectedNotice: MutableState<NoticeResponse?>,
	titleInput: MutableState<String>,
	contentInput: MutableState<String>,
	showEditNoticeDialog: MutableState<Boolean>,
	scope: CoroutineScope,
	isLoading: MutableState<Boolean>,
	noticeList: MutableState<List<NoticeResponse>>
) {
	// Requires selectedNotice to be set, because a null value throws NullPointerException before
	// any request is made.
	val id = selectedNotice.value!!.id
        val request = NoticeRequest(title = titleInput.value, content = contentInput.value)
        val resp = RetrofitClient.instance.updateNotice(storeId, id, request)
        if (resp.isSuccessful) {
            showEditNoticeDialog.value = false
            fetchNotices(scope, isLoading, storeId, noticeList)
            Toast.makeText(context, "수정 완료!", Toast.LENGTH_SHORT).show()
        }
}
