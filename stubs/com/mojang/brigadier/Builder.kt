// Stand-in for Brigadier, part of the host: the command tree.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.suggestion.SuggestionsBuilder
import java.util.concurrent.CompletableFuture

abstract class ArgumentBuilder<S> {
    val children = mutableListOf<ArgumentBuilder<S>>()
    var command: Command<S>? = null

    fun then(argument: ArgumentBuilder<S>) = apply { children += argument }

    fun executes(command: Command<S>) = apply { this.command = command }

    /** Reads this node at the start of [rest] and returns how many characters it took, or null. */
    abstract fun parse(rest: String, arguments: MutableMap<String, Any?>): Int?

    abstract fun suggest(context: CommandContext<S>, builder: SuggestionsBuilder): List<String>
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S>() {
    override fun parse(rest: String, arguments: MutableMap<String, Any?>) =
        literal.length.takeIf { rest == literal || rest.startsWith("$literal ") }

    override fun suggest(context: CommandContext<S>, builder: SuggestionsBuilder) =
        listOf(literal).filter { it.startsWith(builder.remainingLowerCase) }

    companion object {
        fun <S> literal(name: String) = LiteralArgumentBuilder<S>(name)
    }
}

class RequiredArgumentBuilder<S, T>(private val name: String, private val type: ArgumentType<T>) : ArgumentBuilder<S>() {
    private var provider: ((CommandContext<S>, SuggestionsBuilder) -> CompletableFuture<List<String>>)? = null

    fun suggests(provider: (CommandContext<S>, SuggestionsBuilder) -> CompletableFuture<List<String>>) = apply { this.provider = provider }

    override fun parse(rest: String, arguments: MutableMap<String, Any?>) =
        type.parse(rest)?.let { (value, length) -> arguments[name] = value; length }

    override fun suggest(context: CommandContext<S>, builder: SuggestionsBuilder) = provider?.invoke(context, builder)?.get().orEmpty()

    companion object {
        fun <S, T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<S, T>(name, type)
    }
}
