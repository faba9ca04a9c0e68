// Brigadier stand-in, part of the host: parses, runs and completes commands.
package com.mojang.brigadier

import com.mojang.brigadier.builder.*
import com.mojang.brigadier.exceptions.CommandSyntaxException

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
    companion object { const val SINGLE_SUCCESS = 1 }
}

interface Message { val string: String }

class CommandContext<S>(val source: S) {
    val arguments = HashMap<String, Any?>()
    /**
     * A missing argument gives null here; Brigadier throws.
     */
    fun <V> getArgument(name: String, clazz: Class<V>): V = clazz.cast(arguments[name])
}

class SuggestionsBuilder(remaining: String) : ArrayList<String>() {
    val remainingLowerCase = remaining.lowercase()
    fun suggest(text: String) = add(text)
    fun buildFuture(): List<String> = this
}

class CommandDispatcher<S> {
    private val root = LiteralArgumentBuilder.literal<S>("")
    fun register(command: LiteralArgumentBuilder<S>) = root.then(command)
    fun execute(input: String, source: S): Int {
        val context = CommandContext(source)
        val (node, start) = walk(input, context, true)
        // Every failure gives one message here, unlike Brigadier's separate errors.
        val command = node.command.takeIf { start >= input.length } ?: throw CommandSyntaxException(object : Message { override val string = "Неверная команда" })
        return command.run(context)
    }
    fun complete(input: String, source: S): List<String> {
        val context = CommandContext(source)
        val (node, start) = walk(input, context, false)
        return node.children.flatMap { it.suggest(context, SuggestionsBuilder(input.substring(start))) }
    }
    // Completion leaves the last word to the children.
    private fun walk(input: String, context: CommandContext<S>, whole: Boolean): Pair<ArgumentBuilder<S>, Int> {
        var node: ArgumentBuilder<S> = root
        var start = 0
        while (start < input.length) {
            val rest = input.substring(start)
            // The first child that parses wins; Brigadier tries every fitting child and keeps the
            // best.
            node = node.children.firstOrNull { child ->
                child.parse(rest, context.arguments)?.takeIf { whole || it < rest.length }?.also { start += it + 1 } != null
            } ?: break
        }
        return node to start
    }
}
