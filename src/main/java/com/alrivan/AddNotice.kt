/*
 * Sends the title and content inputs as a new notice for storeId through RetrofitClient. On a
 * successful response it closes the add dialog, passes the shared loading and list state to
 * fetchNotices, then shows a completion toast.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.NoticeRequest
import com.alrivan.data.model.NoticeResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope

suspend fun addNotice(
	storeId: Long,
	context: Context,
	titleInput: MutableState<String>,
	contentInput: MutableState<String>,
	showAddNoticeDialog: MutableState<Boolean>,
	scope: CoroutineScope,
	isLoading: MutableState<Boolean>,
	noticeList: MutableState<List<NoticeResponse>>
) {
	val request = NoticeRequest(title = titleInput.value, content = contentInput.value)
        val resp = RetrofitClient.instance.createNotice(storeId, request)
        // An unsuccessful response leaves the dialog open with no toast. Exceptions from
        // createNotice are not caught here.
        if (resp.isSuccessful) {
            showAddNoticeDialog.value = false
            fetchNotices(scope, isLoading, storeId, noticeList)
            Toast.makeText(context, "등록 완료!", Toast.LENGTH_SHORT).show()
        }
}
