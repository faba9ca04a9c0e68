// Stand-in for Brigadier, part of the host: parses, runs and completes commands.
package com.mojang.brigadier

import com.mojang.brigadier.builder.*
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import com.mojang.brigadier.suggestion.SuggestionsBuilder

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int

    companion object {
        const val SINGLE_SUCCESS = 1
    }
}

interface Message {
    val string: String
}

class LiteralMessage(override val string: String) : Message

class CommandDispatcher<S> {
    private val root = LiteralArgumentBuilder.literal<S>("")

    fun register(command: LiteralArgumentBuilder<S>) = root.then(command)

    fun execute(input: String, source: S): Int {
        val context = CommandContext(source, HashMap())
        val (node, start) = walk(input, context.arguments, true)
        val command = node.command.takeIf { start >= input.length }
            ?: throw SimpleCommandExceptionType(LiteralMessage("Неверная команда")).create()
        return command.run(context)
    }

    fun complete(input: String, source: S): List<String> {
        val context = CommandContext(source, HashMap())
        val (node, start) = walk(input, context.arguments, false)
        return node.children.flatMap { it.suggest(context, SuggestionsBuilder(input.substring(start))) }
    }

    /** Follows the nodes that [input] names; when completing, its last, unfinished word is left to suggest. */
    private fun walk(input: String, arguments: MutableMap<String, Any?>, whole: Boolean): Pair<ArgumentBuilder<S>, Int> {
        var node: ArgumentBuilder<S> = root
        var start = 0
        while (start < input.length) {
            val rest = input.substring(start)
            val (child, length) = node.children.firstNotNullOfOrNull { child ->
                child.parse(rest, arguments)?.takeIf { whole || it < rest.length }?.let { child to it }
            } ?: break
            node = child
            start += length + 1
        }
        return node to start
    }
}
