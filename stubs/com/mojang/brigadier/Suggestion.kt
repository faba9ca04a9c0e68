// Stand-in for Brigadier, part of the host.
package com.mojang.brigadier.suggestion

import java.util.concurrent.CompletableFuture

class SuggestionsBuilder(remaining: String) {
    private val list = mutableListOf<String>()
    val remainingLowerCase = remaining.lowercase()

    fun suggest(text: String) = apply { list += text }

    fun buildFuture(): CompletableFuture<List<String>> = CompletableFuture.completedFuture(list)
}
