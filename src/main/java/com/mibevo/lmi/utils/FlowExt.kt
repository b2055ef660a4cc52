package com.mibevo.lmi.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectInScope(scope: CoroutineScope, block: (T) -> Unit) {
    scope.launch {
        // Upstream errors are caught so they don't cancel the launched coroutine
        catch { }.collect {
            block(it)
        }
    }
}
