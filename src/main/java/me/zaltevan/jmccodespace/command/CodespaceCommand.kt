/*
 * Builds the client-side /codespace command: ConfigNode, SaveNode and SearchNode each attach their
 * subcommands to one literal root, which is then registered. checkPlayerInEditor is a shared guard
 * for command code: it throws a syntax error carrying a red [JMC] message when the current level
 * is not an editor.
 */
package me.zaltevan.jmccodespace.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType
import me.zaltevan.jmccodespace.JMCCodespace
import me.zaltevan.jmccodespace.codespace.Codespace
import me.zaltevan.jmccodespace.command.node.*
import me.zaltevan.jmccodespace.util.*
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component

object CodespaceCommand {
    /**
     * One exception type; each create() gives a new exception with this same message.
     */
    private val notInEditor = SimpleCommandExceptionType(JMCCodespace.prefixed(style(Component.literal("Вы не в редакторе"), JustColor.RED)))

    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
        val command = LiteralArgumentBuilder.literal<FabricClientCommandSource>("codespace")
        ConfigNode.apply(command)
        SaveNode.apply(command)
        SearchNode.apply(command)
        // Brigadier builds the node tree during register, so every subcommand must be attached
        // before this call.
        dispatcher.register(command)
    }

    fun checkPlayerInEditor() {
        if (!Codespace.isEditor(Minecraft.getInstance().level)) throw notInEditor.create()
    }
}
