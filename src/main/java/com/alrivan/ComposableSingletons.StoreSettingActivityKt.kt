/*
 * Holds top-level Composable lambdas for the store settings screen: icons, button labels and text
 * blocks that screen code can pass into slot parameters. The lambdas have no parameters or state,
 * so each one draws the same thing wherever it is used. The three typed with a `RowScope` receiver
 * fit slots declared as `@Composable RowScope.() -> Unit`. `deleteWarningColumnLambda` nests
 * `deletedDataListLambda` inside a `Surface`. The two info rows share one layout and differ only
 * in their text and colors.
 */
package com.alrivan

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.ui.theme.DeepBlue
import com.alrivan.ui.theme.TextGray

// StoreSettingActivity 화면에서 재사용하는 Composable 람다 모음입니다.
internal val arrowBackIconLambda = @Composable {
    // A null `contentDescription` gives screen readers no label for the icon, and the tint is
    // fixed rather than taken from the theme.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Color.Black
    )
}

/**
 * The `RowScope` receiver lets this go straight into a slot of that type. The white text depends
 * on the container behind it for contrast.
 */
internal val deleteAllButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text("모든 데이터 삭제 및 탈퇴", color = Color.White, fontWeight = FontWeight.Bold)
}

/**
 * This has the same receiver type as the delete label, so either label can fill the same kind of
 * slot.
 */
internal val cancelButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text("취소", color = TextGray, fontWeight = FontWeight.Medium)
}

internal val warningIconLambda = @Composable {
    // The size is fixed at 48.dp whatever the caller's layout.
    Icon(imageVector = Icons.Default.Warning, contentDescription = null, modifier = Modifier.size(48.dp), tint = Color(0xFFE11D48))
}

internal val exitQuestionTextLambda = @Composable {
    Text(
        text = "정말 탈퇴하시겠습니까?",
        modifier = Modifier.fillMaxWidth(),
        color = Color(0xFF1E293B),
        fontSize = 20.sp,
        fontWeight = FontWeight.ExtraBold,
        textAlign = TextAlign.Center
    )
}

internal val deletedDataListLambda = @Composable {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The bullet characters are part of each string, not drawn by the layout. The list is
        // rebuilt on each recomposition.
        val infoItems = listOf(
            "• 매장 정보 및 등록된 모든 경품",
            "• 단골 고객들의 스탬프 적립 내역",
            "• 현재까지 발행된 모든 쿠폰 정보",
            "• 모든 매출 통계 및 분석 데이터"
        )
        // Each item becomes one `Text`, and the 8.dp gaps come from the Column's arrangement.
        // Adding a bullet therefore needs only a new string here.
        for (item in infoItems) {
            Text(
                text = item,
                color = Color(0xFFBE123C),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Stacks the intro text, the boxed data list and the closing warning, centered horizontally with
 * 16.dp between them.
 */
internal val deleteWarningColumnLambda = @Composable {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The `\n` fixes where the line breaks rather than leaving it to the available width. A
        // 20.sp line height on 14.sp text adds spacing between the two lines.
        Text(
            text = "계정을 삭제하면 아래 데이터가 즉시 삭제되며\n절대 복구할 수 없습니다.",
            color = TextGray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        
        // The Surface draws the pale red box and border behind `deletedDataListLambda`, which adds
        // only padding and the list itself.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFFFFF1F2),
            border = BorderStroke(1.dp, Color(0xFFFECDD3)),
            content = deletedDataListLambda
        )

        // This uses the same color as the warning icon, so the closing text matches it. A line
        // height of 18.sp suits the 13.sp size across three forced lines.
        Text(
            text = "신중하게 결정해 주세요.\n탈퇴 시 모든 데이터는 즉시 파기되며,\n재가입 시에도 데이터 복구는 불가능합니다.",
            color = Color(0xFFE11D48),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}

/**
 * Row layout: a 24.sp emoji next to a title/body column, vertically centered with 20.dp padding
 * and a 12.dp gap. `safetyRowLambda` repeats this layout.
 */
internal val tipRowLambda = @Composable {
    Row(
        modifier = Modifier.padding(20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("💡", fontSize = 24.sp)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "사장님을 위한 꿀팁", 
                color = DeepBlue, 
                fontSize = 15.sp, 
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "기본 1개 적립 외에 추가 혜택을 주는 '보너스 스탬프' 상품을 등록해 보세요.\n예상치 못한 보너스 당첨 경험은 손님들에게 즐거움을 주며 매장 재방문율을 높이는 좋은 방법이 됩니다.",
                color = DeepBlue.copy(alpha = 0.9f),
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * Same structure as `tipRowLambda`, with a fixed color in place of `DeepBlue` and a smaller 14.sp
 * title.
 */
internal val safetyRowLambda = @Composable {
    Row(
        modifier = Modifier.padding(20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("⚠️", fontSize = 24.sp)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = "보안 주의사항", 
                color = Color(0xFF92400E),
                fontSize = 14.sp, 
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "우리 매장 QR은 실시간 코드입니다. 종이 출력물로는 적립이 불가하며, 실시간 화면을 보여주셔야 안전합니다.",
                color = Color(0xFF92400E).copy(alpha = 0.8f),
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
        }
    }
}

/**
 * This only draws the label text. The lambda itself enforces neither the digit count nor the input
 * type.
 */
internal val numberInputLabelLambda = @Composable { Text("숫자 10자리 입력") }

/**
 * At 13.sp this label is smaller than the default text size used by the other button labels here.
 */
internal val editButtonTextLambda: @Composable RowScope.() -> Unit = {
    Text(text = "수정", fontSize = 13.sp)
}
