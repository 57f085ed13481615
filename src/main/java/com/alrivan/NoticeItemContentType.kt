package com.alrivan

import com.alrivan.data.model.NoticeResponse

// 인덱스 위치 항목의 컨텐츠 타입을 반환
class NoticeItemContentType(
	private val contentType: (Any?) -> Any?,
	private val items: List<NoticeResponse>
) : (Int) -> Any? {
	/**
	 * Index must be within items, or the list access throws.
	 */
	override fun invoke(index: Int): Any? = contentType(items[index])
}
