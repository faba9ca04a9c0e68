// Minecraft's launcher stand-in, the host.
@file:JvmName("Main")

package net.minecraft.client.main

import com.google.gson.JsonParser
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.*
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.client.*
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.level.block.*
import net.minecraft.world.level.block.entity.*
import org.lwjgl.glfw.GLFW.*

private val dispatcher = CommandDispatcher<FabricClientCommandSource>()

fun main(args: Array<String>) {
    check(glfwInit())
    glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API)
    start(glfwCreateWindow(640, 480, "Minecraft", 0, 0))
    // Runs stdin lines through input instead of a game loop.
    generateSequence(::readLine).forEach(::input)
}

fun start(window: Long) {
    Minecraft.current = Minecraft(Window(window), LocalPlayer(ClientPacketListener()), ClientLevel("editor"))
    // Calls the client entrypoints listed in fabric.mod.json itself, a job Fabric Loader does in
    // the real game.
    val mod = JsonParser.parseString(Minecraft::class.java.getResource("/fabric.mod.json")!!.readText()).asJsonObject
    for (entrypoint in mod["entrypoints"].asJsonObject["client"].asJsonArray) {
        (Class.forName(entrypoint.asJsonObject["value"].asString).getField("INSTANCE")[null] as ClientModInitializer).onInitializeClient()
    }
    ClientCommandRegistrationCallback.EVENT.forEach { it(dispatcher) }
}

fun input(line: String) = with(Minecraft.getInstance()) {
    val source = FabricClientCommandSource(player)
    val words = line.split(" ", limit = 5)
    val pos by lazy { BlockPos(words[1].toInt(), words[2].toInt(), words[3].toInt()) }
    when (words[0]) {
        "block" -> level.setBlock(pos, Blocks::class.java.getField(words[4])[null] as Block)
        "sign" -> level.setBlockEntity(SignBlockEntity(pos, SignText("${words.getOrElse(4) { "" }}|".split("|").map(Component::literal))))
        "look" -> player.look = pos
        "world" -> level.unloadAll().also { level = ClientLevel(words[1]) }
        "tick" -> repeat(words.getOrNull(1)?.toInt() ?: 1) {
            glfwPollEvents()
            options.keyShift.isDown = glfwGetKey(window.handle(), GLFW_KEY_LEFT_SHIFT) == GLFW_PRESS
            // Ticks run only when input asks for them, not twenty times a second as in the game.
            ClientTickEvents.END_CLIENT_TICK.forEach { it(this) }
        }
        "suggest" -> dispatcher.complete(line.substringAfter('/'), source).forEach { println("[suggest] $it") }
        else -> try {
            dispatcher.execute(line.removePrefix("/"), source)
        } catch (e: CommandSyntaxException) {
            gui.chat.addMessage(Component.literal(e.rawMessage.string))
        }
    }
}
