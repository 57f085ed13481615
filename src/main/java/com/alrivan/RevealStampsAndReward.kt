/*
 * Animates the server-confirmed stamps onto a ten-slot row, one every 250 ms, starting from the
 * current displayCount. Afterwards it either starts the reward gacha or returns the game to
 * "READY" and resyncs the count.
 */
package com.alrivan

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.alrivan.data.model.ScanResponse
import kotlinx.coroutines.delay

suspend fun revealStampsAndReward(
    syncCount: suspend () -> Unit,
    newlyAddedIndices: SnapshotStateList<Int>,
    showResultDialog: MutableState<Boolean>,
    confirmResult: MutableState<ScanResponse?>,
    displayCount: MutableIntState,
    finalRewardName: MutableState<String>,
    showRewardGacha: MutableState<Boolean>,
    gameState: MutableState<String>
) {
    showResultDialog.value = false
    val totalAdded = confirmResult.value!!.addedCount
    var pointer = displayCount.intValue

    // Example: displayCount 8 and addedCount 3 add slots 8 and 9. The pointer reaches 10, so the
    // row clears and the count becomes 0. Slot 0 is then added, giving count 1 and pointer 11.
    repeat(totalAdded) {
        newlyAddedIndices.add(pointer % 10)
        delay(250)
        pointer++

        // Every tenth stamp fills the row: pause, then start it over
        if (pointer > 0 && pointer % 10 == 0) {
            delay(400)
            newlyAddedIndices.clear()
            displayCount.intValue = 0
        } else {
            displayCount.intValue = pointer % 10
        }
    }

    // pointer keeps counting from its start and is never reset, so this reward path needs the row
    // to have filled during this run and a non-blank reward name.
    if (pointer >= 10 && !confirmResult.value!!.rewardName.isNullOrBlank()) {
        finalRewardName.value = confirmResult.value!!.rewardName!!
        delay(500)
        showRewardGacha.value = true
        newlyAddedIndices.clear()
    } else {
        gameState.value = "READY"
        syncCount()
        newlyAddedIndices.clear()
    }
}
