package com.alrivan

import com.alrivan.data.model.NoticeResponse

// 인덱스 위치 항목의 키를 반환
class NoticeItemKey(
	private val key: (Any?) -> Any,
	private val items: List<NoticeResponse>
) : (Int) -> Any {
	/**
	 * Index must be within items, or the list access throws.
	 */
	override fun invoke(index: Int): Any = key(items[index])
}
