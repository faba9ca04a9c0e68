// Brigadier stand-in, part of the host.
package com.mojang.brigadier.arguments

typealias ArgumentType<T> = (String) -> Pair<T, Int>?

object IntegerArgumentType {
    // Below min gives null; Brigadier throws instead.
    fun integer(min: Int = Int.MIN_VALUE): ArgumentType<Int> = { input ->
        val word = input.substringBefore(' ')
        word.toIntOrNull()?.takeIf { it >= min }?.to(word.length)
    }
}

object StringArgumentType {
    fun greedyString(): ArgumentType<String> = { it to it.length }
}
