// Stand-in for Brigadier, part of the host.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, val arguments: MutableMap<String, Any?>) {
    fun <V> getArgument(name: String, clazz: Class<V>): V = clazz.cast(arguments[name])
}
