/*
 * Client entry point that loads config.json from a jmccodespace folder under the config directory,
 * or writes the defaults there when the file is absent. It then registers NavigationByKeys,
 * Codespace's sign tracking, Handlers' tick hook and the /codespace command. The config sits in
 * one mutable field that loadConfig and resetConfig replace.
 */
package me.zaltevan.jmccodespace

import com.google.gson.Gson
import me.zaltevan.jmccodespace.codespace.*
import me.zaltevan.jmccodespace.command.CodespaceCommand
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.network.chat.Component
import java.io.File

object JMCCodespace : ClientModInitializer {
    val directory: File = FabricLoader.getInstance().configDir.resolve("jmccodespace").toFile()
    private val file = File(directory, "config.json")
    var config = Config()

    override fun onInitializeClient() {
        loadConfig()
        NavigationByKeys.register()
        Codespace.register()
        Handlers.register()
        ClientCommandRegistrationCallback.EVENT.register(CodespaceCommand::register)
    }

    fun loadConfig() {
        // Gson builds Config through the no-argument constructor Kotlin generates when every
        // parameter has a default, so keys absent from the file keep their defaults:
        // {savingPeriod: 7} still leaves uploadUrl at its default.
        if (file.exists()) config = Gson().fromJson(file.readText(), Config::class.java) else saveConfig()
    }

    fun saveConfig() {
        directory.mkdirs()
        file.writeText(Gson().toJson(config))
    }

    fun resetConfig() {
        config = Config()
        saveConfig()
    }

    fun prefixed(component: Component): Component = Component.literal("[JMC] ").append(component)
}

/**
 * savingPeriod counts client ticks between save steps in Handlers; uploadUrl is where an upload
 * POSTs its JSON.
 */
class Config(var savingPeriod: Int = 20, var uploadUrl: String = "http://localhost:8080/")
