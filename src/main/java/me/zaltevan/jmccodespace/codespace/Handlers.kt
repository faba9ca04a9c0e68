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
import java.time.format.DateTimeFormatter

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
        if (++saving.ticks < JMCCodespace.config.savingPeriod) return
        saving.ticks = 0
        // A line is read one step after the teleport to it, when the server has sent its signs.
        if (saving.step > 0) saving.read += saving.lines[saving.step - 1].map { it.getFullName(true) }
        if (saving.step == saving.lines.size) {
            this.saving = null
            finish(saving)
            return
        }
        val pos = saving.lines[saving.step++][0].pos
        saving.player.connection.sendCommand("editor tp ${pos.x} ${pos.y} ${pos.z + 1}")
        val hud = Minecraft.getInstance().gui.hud
        hud.setTitle(Component.literal("Сохранение"))
        hud.setSubtitle(Component.literal("${saving.step}/${saving.lines.size}"))
    }

    private fun finish(saving: Saving) {
        val json = Gson().toJson(saving.read)
        AsyncScope.launch {
            if (!saving.upload) {
                val name = saving.name ?: LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))
                File(JMCCodespace.directory, "$name.json").writeText(json)
                sendMessageFromCodespace(Component.literal("Код сохранён в файл $name.json"))
            } else try {
                val connection = URI(JMCCodespace.config.uploadUrl).toURL().openConnection() as HttpURLConnection
                connection.doOutput = true
                connection.outputStream.use { it.write(json.toByteArray()) }
                sendMessageFromCodespace(Component.literal("Код загружен: ${connection.inputStream.reader().readText()}"))
            } catch (e: Exception) {
                sendMessageFromCodespace(style(Component.literal("Не удалось загрузить код"), JustColor.RED))
            }
        }
    }
}
