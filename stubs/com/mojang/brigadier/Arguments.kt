// Brigadier stand-in, part of the host.
package com.mojang.brigadier.arguments

// Reads a value at the start of the input; gives it with the number of characters read, or null.
typealias ArgumentType<T> = (String) -> Pair<T, Int>?

object IntegerArgumentType {
    fun integer(min: Int = Int.MIN_VALUE): ArgumentType<Int> = { input ->
        val word = input.substringBefore(' ')
        word.toIntOrNull()?.takeIf { it >= min }?.to(word.length)
    }
}

object StringArgumentType {
    fun greedyString(): ArgumentType<String> = { it to it.length }
}
