package com.alrivan

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.DeepBlue

// 매장 프로필 이미지 확대 보기
@Composable
fun ImageZoomDialog(path: String, storeName: String, onDismiss: () -> Unit) {
    val url = RetrofitClient.BASE_URL.removeSuffix("/") + (if (path.startsWith("/")) path else "/$path")
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(24.dp)) {
            Column(modifier = Modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                AsyncImage(
                    model = url,
                    contentDescription = "확대 이미지",
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    contentScale = ContentScale.Fit
                )
                Text(storeName, color = DeepBlue, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                TextButton(onClick = onDismiss) { Text("닫기") }
            }
        }
    }
}
