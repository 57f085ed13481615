/*
 * Holds ready-made Compose content blocks for a my-page screen: a header title and icons, button
 * labels, and the parts of a warning dialog, with its icon, title and body. Each block is a stored
 * lambda, not a function, so callers pass it straight into a slot parameter of a Compose layout.
 * The blocks typed with a RowScope receiver can only run inside a Row-based slot, such as a
 * Material button's content; the others take no receiver. Only one block uses another:
 * deleteWarningColumnLambda places deletedDataListLambda inside a Surface, so the list's styling
 * shows up wherever the column is used. None of the blocks read shared state, so what they draw
 * depends only on the fixed strings, colours and sizes written into them.
 */
package com.alrivan

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.PersonOff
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

/**
 * Each lambda captures nothing and is held in an internal val, so one instance is built when the
 * object is first used and that same instance is handed to every caller.
 */
object MyPageComposables {

    /**
     * 헤더 타이틀
     */
    internal val headerTitleLambda: @Composable () -> Unit = {
        Text(
            text = "\ub9c8\uc774\ud398\uc774\uc9c0",
            color = DeepBlue,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * 헤더 뒤로가기 아이콘
     */
    internal val arrowBackIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color.Black
        )
    }

    /**
     * 헤더 로그아웃 아이콘
     */
    internal val logoutIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Logout,
            contentDescription = "Logout",
            tint = Color.LightGray
        )
    }

    /**
     * 회원 탈퇴 버튼 - 아이콘 및 텍스트
     */
    internal val withdrawButtonContentLambda: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PersonOff,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = "\ud68c\uc6d0 \ud0c8\ud1f4",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * 취소 버튼 텍스트 (굵게)
     */
    internal val cancelBoldTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "\ucde8\uc18c",
            color = TextGray,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * 저장 버튼 텍스트
     */
    internal val saveButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "\uc800\uc7a5",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * 데이터 삭제 및 탈퇴 확인 버튼 텍스트
     */
    internal val deleteAllButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "\ubaa8\ub4e0 \ub370\uc774\ud130 \uc0ad\uc81c \ubc0f \ud0c8\ud1f4",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * 취소 버튼 텍스트 (중간 굵기)
     */
    internal val cancelButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = "\ucde8\uc18c",
            color = TextGray,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * 회원 탈퇴 다이얼로그 경고 아이콘
     */
    internal val warningIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = Color(0xFFE11D48)
        )
    }

    /**
     * 회원 탈퇴 다이얼로그 제목
     */
    internal val exitQuestionTextLambda: @Composable () -> Unit = {
        Text(
            text = "\uc815\ub9d0 \ud0c8\ud1f4\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF1E293B),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center
        )
    }

    /**
     * 삭제되는 데이터 목록
     */
    internal val deletedDataListLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The list is rebuilt each time this block recomposes. It holds a fixed set of three
            // strings, and each one becomes its own line below. The Column around it adds 16.dp
            // padding on every side and an 8.dp gap between lines. With three entries that is two
            // gaps, or 16.dp of spacing in total.
            val items = listOf(
                "\u2022 \ud604\uc7ac\uae4c\uc9c0 \ubaa8\ub4e0 \ub9e4\uc7a5\uc5d0\uc11c \uc801\ub9bd\ud55c \uc2a4\ud0ec\ud504 \ub0b4\uc5ed",
                "\u2022 \ubcf4\uc720 \uc911\uc778 \uc0ac\uc6a9 \uac00\ub2a5/\uc0ac\uc6a9 \uc644\ub8cc \ucfe0\ud3f0 \uc804\uccb4",
                "\u2022 \ub2f9\ucca8 \ud788\uc2a4\ud1a0\ub9ac \ubc0f \ub9ac\uc6cc\ub4dc \uc218\ub839 \uae30\ub85d"
            )
            // Lines are drawn in list order. Adding a string to the list adds one more styled
            // line, and the 8.dp gap comes from Arrangement.spacedBy, so no spacer is needed here.
            for (item in items) {
                // Every entry gets the same colour, 13.sp size and SemiBold weight, so the lines
                // only differ in their text.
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
     * 회원 탈퇴 다이얼로그 본문
     */
    internal val deleteWarningColumnLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "\uacc4\uc815\uc744 \uc0ad\uc81c\ud558\uba74 \uc544\ub798 \ub370\uc774\ud130\uac00 \uc989\uc2dc \uc0ad\uc81c\ub418\uba70\n\uc808\ub300 \ubcf5\uad6c\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.",
                color = TextGray,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
            // The Surface takes deletedDataListLambda as its content slot. It reads that property
            // only when the dialog body is composed, which is after the object has been set up, so
            // the order of the two properties in the object does not matter. It draws a 12.dp
            // rounded, full-width box with a 1.dp border around the list. Any change to the list's
            // padding or colours shows up inside this box.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFFFF1F2),
                border = BorderStroke(1.dp, Color(0xFFFECDD3)),
                content = deletedDataListLambda
            )
            // This is the last of the three children, so it sits 16.dp below the Surface. Like the
            // first text, it uses a newline for two centred lines, here with an 18.sp line height
            // on a 13.sp bold font.
            Text(
                text = "\ud0c8\ud1f4 \uc2dc \ubaa8\ub4e0 \ud61c\ud0dd\uc740 \uc989\uc2dc \uc18c\uba78\ub418\uba70,\n\uc7ac\uac00\uc785 \uc2dc\uc5d0\ub3c4 \uae30\uc874 \ub370\uc774\ud130\ub294 \ubcf5\uad6c\ub418\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.",
                color = Color(0xFFE11D48),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp
            )
        }
    }
}
