/*
 * Adds a "save" literal with three subcommands to the supplied client command builder. Each
 * executor first calls CodespaceCommand.checkPlayerInEditor, then defers to Handlers. The "upload"
 * and "file" branches call Handlers.startSaving with the player, an optional name and a flag that
 * is true only for upload. The "stop" branch calls Handlers.stopSaving. It shows a short title
 * when that returns true and throws a command error otherwise.
 */
package me.zaltevan.jmccodespace.command.node

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType

import me.zaltevan.jmccodespace.JMCCodespace
import me.zaltevan.jmccodespace.codespace.Handlers
import me.zaltevan.jmccodespace.command.CodespaceCommand
import me.zaltevan.jmccodespace.util.Color
import me.zaltevan.jmccodespace.util.JustColor
import me.zaltevan.jmccodespace.util.style

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

object SaveNode {

    /**
     * Built once and reused; each create() call makes a new syntax exception, and Brigadier
     * reports its prefixed red message to the player.
     */
    private val exception = SimpleCommandExceptionType(JMCCodespace.prefixed(style(Component.literal("Сейчас не идёт процесс сохранения"), JustColor.RED)))

    fun apply(command: LiteralArgumentBuilder<FabricClientCommandSource>) {
        val save = LiteralArgumentBuilder.literal<FabricClientCommandSource>("save")

        val saveUpload = LiteralArgumentBuilder.literal<FabricClientCommandSource>("upload")
        saveUpload.executes {
            CodespaceCommand.checkPlayerInEditor()
            // Upload passes no name and sets the flag to true.
            Handlers.startSaving(it.source.player, null, true)
            return@executes Command.SINGLE_SUCCESS
        }
        save.then(saveUpload)

        val saveFile = LiteralArgumentBuilder.literal<FabricClientCommandSource>("file")

        // greedyString takes the rest of the input, so names may contain spaces.
        val saveFileName = RequiredArgumentBuilder.argument<FabricClientCommandSource, String>("name", StringArgumentType.greedyString())
        saveFileName.executes {
            CodespaceCommand.checkPlayerInEditor()
            Handlers.startSaving(it.source.player, it.getArgument("name", String::class.java), false)
            return@executes Command.SINGLE_SUCCESS
        }
        saveFile.then(saveFileName)

        // Bare "file" passes a null name, so the named and unnamed forms differ only in that
        // argument.
        saveFile.executes {
            CodespaceCommand.checkPlayerInEditor()
            Handlers.startSaving(it.source.player, null, false)
            return@executes Command.SINGLE_SUCCESS
        }
        save.then(saveFile)

        val saveStop = LiteralArgumentBuilder.literal<FabricClientCommandSource>("stop")
        saveStop.executes {
            CodespaceCommand.checkPlayerInEditor()
            // On false, nothing was stopped and the shared exception is thrown.
            if (Handlers.stopSaving()) {
                val hud = Minecraft.getInstance().gui.hud
                hud.setTitle(style(Component.literal("Отменено"), Color.RED))
                // Clears any subtitle left over from an earlier title.
                hud.setSubtitle(Component.empty())
                // In ticks: no fade-in, 20 ticks on screen (one second at 20 ticks per second) and
                // a 5-tick fade-out.
                hud.setTimes(0, 20, 5)
                return@executes Command.SINGLE_SUCCESS
            } else {
                throw exception.create()
            }
        }
        save.then(saveStop)

        command.then(save)
    }
}
