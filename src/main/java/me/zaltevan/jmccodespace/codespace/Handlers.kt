package me.zaltevan.jmccodespace.codespace

import com.google.gson.Gson
import kotlinx.coroutines.launch
import me.zaltevan.jmccodespace.JMCCodespace
import me.zaltevan.jmccodespace.model.CodeBlock
import me.zaltevan.jmccodespace.util.AsyncScope
import me.zaltevan.jmccodespace.util.JustColor
import me.zaltevan.jmccodespace.util.sendMessageFromCodespace
import me.zaltevan.jmccodespace.util.style
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.network.chat.Component
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.time.LocalDateTime

object Handlers {
    private class Saving(val player: LocalPlayer, val name: String?, val upload: Boolean, val lines: List<List<CodeBlock>>) {
        val read = mutableListOf<List<String>>()
        var ticks = 0
        var step = 0
    }

    private var saving: Saving? = null

    fun register() = ClientTickEvents.END_CLIENT_TICK.register { tick() }

    fun startSaving(player: LocalPlayer, name: String?, upload: Boolean) {
        val blocks = Codespace.codeBlocksCache.sortedWith(compareBy({ it.originPos.y }, { it.originPos.z }, { it.originPos.x }))
        saving = Saving(player, name, upload, blocks.groupBy { it.originPos.y to it.originPos.z }.values.toList())
    }

    fun stopSaving() = (saving != null).also { saving = null }

    private fun tick() {
        val saving = saving ?: return
        if (++saving.ticks % JMCCodespace.config.savingPeriod != 0) return
        // A line is read one step after the teleport to it, when its signs have come.
        if (saving.step > 0) saving.read += saving.lines[saving.step - 1].map { it.getFullName(true) }
        if (saving.step < saving.lines.size) {
            val pos = saving.lines[saving.step++][0].pos
            saving.player.connection.sendCommand("editor tp ${pos.x} ${pos.y} ${pos.z + 1}")
            val hud = Minecraft.getInstance().gui.hud
            hud.setTitle(Component.literal("Сохранение"))
            hud.setSubtitle(Component.literal("${saving.step}/${saving.lines.size}"))
            return
        }
        this.saving = null
        val json = Gson().toJson(saving.read)
        AsyncScope.launch {
            if (!saving.upload) {
                val name = saving.name ?: LocalDateTime.now().toString().replace(':', '-')
                File(JMCCodespace.directory, "$name.json").writeText(json)
                sendMessageFromCodespace(Component.literal("Сохранено в $name.json"))
            } else try {
                val connection = URI(JMCCodespace.config.uploadUrl).toURL().openConnection() as HttpURLConnection
                connection.doOutput = true
                connection.outputStream.use { it.write(json.toByteArray()) }
                sendMessageFromCodespace(Component.literal("Загружено: ${connection.inputStream.reader().readText()}"))
            } catch (e: Exception) {
                sendMessageFromCodespace(style(Component.literal("Не удалось загрузить"), JustColor.RED))
            }
        }
    }
}
