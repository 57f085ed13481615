/*
 * Turns a token issued by the server into a QR image that the store shows for customers to scan.
 * The issue lambda calls simulateEarn, treats the response body as the token text and renders it
 * with qrBitmap into the remembered qr state. It runs once per storeId on entry and again on each
 * button press. Failures only show a toast, so a QR that was already shown stays on screen.
 */
package com.alrivan

import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.DeepBlue
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.launch

// 문자열을 QR 코드 비트맵으로 만듦
fun qrBitmap(text: String, size: Int = 400): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Pixels are stored row by row, so index it maps to column it % size and row it / size; with
    // size 400, index 401 is (1, 1). Set modules become opaque black and the rest opaque white.
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt() }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
}

// 손님이 스캔해 적립하는 매장의 실시간 QR
@Composable
fun QRManagementScreen(storeName: String, storeId: Long, onBackClick: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val qr = remember { mutableStateOf<Bitmap?>(null) }
    // It is a suspend lambda so that both the LaunchedEffect and the button's coroutine can run
    // the same request path.
    val issue: suspend () -> Unit = {
        try {
            val res = RetrofitClient.instance.simulateEarn(storeId)
            val token = res.body()
            // This needs both a successful status and a non-null body; if either is missing, the
            // request counts as failed.
            if (res.isSuccessful && token != null) qr.value = qrBitmap(token)
            else Toast.makeText(context, "QR 발급 실패", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
        }
    }
    LaunchedEffect(storeId) { issue() }

    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        ScreenTopBar("QR 관리", onBackClick)
        Column(Modifier.padding(16.dp), Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally) {
            Text(storeName, color = DeepBlue, fontSize = 22.sp, fontWeight = FontWeight.Black)
            // Nothing is drawn here until the first token arrives, because qr starts as null.
            qr.value?.let { Image(it.asImageBitmap(), contentDescription = "적립 QR", modifier = Modifier.size(260.dp)) }
            Button(
                onClick = { scope.launch { issue() } },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = DeepBlue)
            ) { Text("새 QR 발급") }
            Card(colors = CardDefaults.cardColors(containerColor = Color(0xFFFEF3C7))) { safetyRowLambda() }
        }
    }
}
