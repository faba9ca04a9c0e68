// Brigadier stand-in, part of the host.
package com.mojang.brigadier.builder

import com.mojang.brigadier.*
import com.mojang.brigadier.arguments.ArgumentType

typealias SuggestionProvider<S> = (CommandContext<S>, SuggestionsBuilder) -> List<String>

// parse: characters taken from the input, or null.
abstract class ArgumentBuilder<S>(val parse: (String, MutableMap<String, Any?>) -> Int?) {
    val children = mutableListOf<ArgumentBuilder<S>>()
    var command: Command<S>? = null
    // Literals suggest nothing here, while Brigadier suggests a literal that starts with the typed
    // text.
    var suggest: SuggestionProvider<S> = { _, _ -> listOf() }
    fun then(argument: ArgumentBuilder<S>) = apply { children += argument }
    fun executes(command: Command<S>) = apply { this.command = command }
}

class LiteralArgumentBuilder<S>(literal: String) : ArgumentBuilder<S>({ rest, _ -> literal.length.takeIf { "$rest ".startsWith("$literal ") } }) {
    companion object { fun <S> literal(name: String) = LiteralArgumentBuilder<S>(name) }
}

class RequiredArgumentBuilder<S, T>(name: String, type: ArgumentType<T>) :
    ArgumentBuilder<S>({ rest, arguments -> type(rest)?.let { arguments[name] = it.first; it.second } }) {
    fun suggests(provider: SuggestionProvider<S>) = apply { suggest = provider }
    companion object { fun <S, T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<S, T>(name, type) }
}
