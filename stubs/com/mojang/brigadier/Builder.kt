// Stand-in for Brigadier, part of the host.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import java.util.concurrent.CompletableFuture

typealias Suggester<S> = (CommandContext<S>, SuggestionsBuilder) -> CompletableFuture<List<String>>

// parse gives the number of characters that the node takes at the start of the rest of the input, or null.
abstract class ArgumentBuilder<S>(val parse: (String, MutableMap<String, Any?>) -> Int?, var suggest: Suggester<S>) {
    val children = mutableListOf<ArgumentBuilder<S>>()
    var command: Command<S>? = null

    fun then(argument: ArgumentBuilder<S>) = apply { children += argument }

    fun executes(command: Command<S>) = apply { this.command = command }
}

class LiteralArgumentBuilder<S>(literal: String) : ArgumentBuilder<S>(
    { rest, _ -> literal.length.takeIf { "$rest ".startsWith("$literal ") } },
    { _, builder -> builder.apply { if (literal.startsWith(remainingLowerCase)) suggest(literal) }.buildFuture() }
) {
    companion object {
        fun <S> literal(name: String) = LiteralArgumentBuilder<S>(name)
    }
}

class RequiredArgumentBuilder<S, T>(name: String, type: ArgumentType<T>) : ArgumentBuilder<S>(
    { rest, arguments -> type.parse(rest)?.let { arguments[name] = it.first; it.second } },
    { _, builder -> builder.buildFuture() }
) {
    fun suggests(provider: Suggester<S>) = apply { suggest = provider }

    companion object {
        fun <S, T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<S, T>(name, type)
    }
}
