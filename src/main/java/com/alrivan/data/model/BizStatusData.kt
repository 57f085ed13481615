package com.alrivan.data.model

/**
 * One result entry inside BizStatusResponse.data for a queried registration number.
 */
data class BizStatusData(
    val b_no: String,          // 사업자등록번호
    val b_stt: String,         // 사업자 상태
    val b_stt_cd: String,      // 사업자 상태 코드
    val tax_type: String,      // 과세유형 텍스트
    val valid: String          // 유효 여부
)
