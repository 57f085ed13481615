/*
 * Click handler that copies a notice into the shared edit state, so editNotice later reads that
 * notice's id, title and content. It then opens the edit dialog.
 */
package com.alrivan

import androidx.compose.runtime.MutableState
import com.alrivan.data.model.NoticeResponse

class OpenEditNoticeDialog(
	private val notice: NoticeResponse,
	private val selectedNotice: MutableState<NoticeResponse?>,
	private val titleInput: MutableState<String>,
	private val contentInput: MutableState<String>,
	private val showEditNoticeDialog: MutableState<Boolean>
) : () -> Unit {
	override fun invoke() {
        selectedNotice.value = notice
        titleInput.value = notice.title
        contentInput.value = notice.content
        showEditNoticeDialog.value = true
    }
}
