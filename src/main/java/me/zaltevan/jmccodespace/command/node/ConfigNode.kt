/*
 * Attaches a "config" subtree to a client command builder passed in by the caller. The bare
 * literal opens the JMCCodespace directory with the platform file handler. "reload" and "reset"
 * delegate to JMCCodespace and then post a chat confirmation. "savingPeriod" either reports the
 * current value in ticks or stores and saves a new one.
 */
package me.zaltevan.jmccodespace.command.node

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import kotlinx.coroutines.launch
import me.zaltevan.jmccodespace.JMCCodespace
import me.zaltevan.jmccodespace.util.AsyncScope
import me.zaltevan.jmccodespace.util.sendMessageFromCodespace
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.network.chat.Component
import net.minecraft.util.Util

object ConfigNode {
    /**
     * Each then call nests a literal under "config", so a subcommand runs only when it is typed
     * after "config".
     */
    fun apply(command: LiteralArgumentBuilder<FabricClientCommandSource>) {
        command.then(LiteralArgumentBuilder.literal<FabricClientCommandSource>("config")
            .executes { _ ->
                Util.getPlatform().openFile(JMCCodespace.directory)
                Command.SINGLE_SUCCESS
            }
            .then(LiteralArgumentBuilder.literal<FabricClientCommandSource>("reload")
                .executes {
                    JMCCodespace.loadConfig()
                    sendMessageFromCodespace(Component.literal("Конфиг перезагружен."))
                    Command.SINGLE_SUCCESS
                }
            )
            .then(LiteralArgumentBuilder.literal<FabricClientCommandSource>("reset")
                .executes {
                    JMCCodespace.resetConfig()
                    sendMessageFromCodespace(Component.literal("Конфиг сброшен."))
                    Command.SINGLE_SUCCESS
                }
            )
            .then(LiteralArgumentBuilder.literal<FabricClientCommandSource>("savingPeriod")
                .executes {
                    sendMessageFromCodespace(Component.literal("Период сохранения: ${JMCCodespace.config.savingPeriod}t"))
                    Command.SINGLE_SUCCESS
                }
                .then(RequiredArgumentBuilder.argument<FabricClientCommandSource, Int>("period", IntegerArgumentType.integer(1))
                    .executes {
                        // javaObjectType passes the boxed Integer class, which matches the type
                        // Brigadier stored for this argument.
                        val period = it.getArgument("period", Int::class.javaObjectType)
                        // Persist the new period off the command thread
                        AsyncScope.launch {
                            JMCCodespace.config.savingPeriod = period
                            JMCCodespace.saveConfig()
                        }
                        // This message is sent as soon as launch returns, so it can appear before
                        // the coroutine has assigned and saved the period.
                        sendMessageFromCodespace(Component.literal("Установлен период сохранения: ${period}t"))
                        Command.SINGLE_SUCCESS
                    }
                )
            )
        )
    }
}
