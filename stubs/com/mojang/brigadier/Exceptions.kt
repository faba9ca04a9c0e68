// Brigadier stand-in, part of the host.
package com.mojang.brigadier.exceptions

import com.mojang.brigadier.Message

class CommandSyntaxException(val rawMessage: Message) : Exception(rawMessage.string)

class SimpleCommandExceptionType(private val message: Message) { fun create() = CommandSyntaxException(message) }
