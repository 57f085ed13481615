package com.alrivan.data.model

/**
 * Comparing match_cnt with request_cnt shows whether every requested number was found.
 */
data class BizStatusResponse(
    val request_cnt: Int,      // 요청한 번호 개수
    val match_cnt: Int,        // 정상 조회된 개수
    val data: List<BizStatusData>
)
