/*
 * Deletes one notice when invoked as a no-argument click handler. It launches a coroutine in the
 * given scope and calls deleteNotice for storeId and the notice's id inside toastOnNetworkError.
 * On success it calls fetchNotices and shows a toast.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.NoticeResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteNoticeClick(
	private val scope: CoroutineScope,
	private val storeId: Long,
	private val notice: NoticeResponse,
	private val context: Context,
	private val isLoading: MutableState<Boolean>,
	private val noticeList: MutableState<List<NoticeResponse>>
) : () -> Unit {
	override fun invoke() {
			scope.launch {
              toastOnNetworkError(context) {
                val response = RetrofitClient.instance.deleteNotice(storeId, notice.id)
                // Any other response is ignored without feedback.
                if (response.isSuccessful) {
                    fetchNotices(scope, isLoading, storeId, noticeList)
                    Toast.makeText(context, "삭제되었습니다.", Toast.LENGTH_SHORT).show()
                }
              }
            }
    }
}
