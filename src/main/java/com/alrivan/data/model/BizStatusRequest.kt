package com.alrivan.data.model

/**
 * b_no is a list, so several numbers can be queried in one request.
 */
data class BizStatusRequest(
    val b_no: List<String> // 조회할 사업자등록번호 목록
)
