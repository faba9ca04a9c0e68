/*
 * Saves the editor's code by touring it. Cached signs are grouped into lines that share y and z,
 * and a per-tick callback teleports the player to each line in turn, reading that line's names one
 * step later. Once all lines are read, the names go out as a JSON array of arrays, either to a
 * file or by POST to the configured URL, on AsyncScope. A second startSaving replaces the running
 * callback and stopSaving drops it, so at most one save is active.
 */
package me.zaltevan.jmccodespace.codespace

import com.google.gson.Gson
import kotlinx.coroutines.launch
import me.zaltevan.jmccodespace.JMCCodespace
import me.zaltevan.jmccodespace.util.*
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.client.Minecraft
import net.minecraft.client.player.LocalPlayer
import net.minecraft.network.chat.Component
import java.io.File
import java.net.URL
import java.time.LocalDateTime

object Handlers {
    /**
     * The running save's body, or null when idle; register calls it at the end of every client
     * tick.
     */
    private var saving: (() -> Unit)? = null

    fun register() = ClientTickEvents.END_CLIENT_TICK.register { saving?.invoke() }

    fun startSaving(player: LocalPlayer, name: String?, upload: Boolean) {
        // groupBy keeps the sorted order, so lines run bottom-up and then by z, each with its
        // signs by rising x. Signs A at 0 0 1, B at 2 0 1, C at 0 0 5 and D at 0 3 1 give lines
        // [A, B], [C], [D].
        val lines = Codespace.codeBlocksCache.sortedWith(compareBy({ it.originPos.y }, { it.originPos.z }, { it.originPos.x }))
            .groupBy { it.originPos.y to it.originPos.z }.values.toList()
        val read = mutableListOf<List<String>>()
        var ticks = 0
        var step = 0
        saving = tick@{
            // Acts on every savingPeriod-th tick, e.g. ticks 2, 4, 6 for period 2, so the period
            // must be above zero for the modulo. It is read on each tick, so a reloaded config
            // changes a running save.
            if (++ticks % JMCCodespace.config.savingPeriod != 0) return@tick
            // A line is read a step after its teleport, once its signs have come.
            if (step > 0) read += lines[step - 1].map { it.getFullName(true) }
            if (step < lines.size) {
                // Each line is entered at its first, lowest-x sign. step is advanced here so the
                // subtitle shows 1/3 for the first of three lines.
                val pos = lines[step++][0].pos
                // z + 1 puts the player one block south of the sign, e.g. a sign at 0 0 1 gives
                // editor tp 0 0 2.
                player.connection.sendCommand("editor tp ${pos.x} ${pos.y} ${pos.z + 1}")
                val hud = Minecraft.getInstance().gui.hud
                hud.setTitle(Component.literal("Сохранение"))
                hud.setSubtitle(Component.literal("$step/${lines.size}"))
                return@tick
            }
            // Cleared before writing so this final step runs once, even while the write is still
            // going on.
            saving = null
            val json = Gson().toJson(read)
            AsyncScope.launch {
                if (!upload) {
                    // With no name, the local date-time names the file, with its colons, which
                    // Windows forbids in file names, turned into dashes.
                    val file = "${name ?: LocalDateTime.now().toString().replace(':', '-')}.json"
                    File(JMCCodespace.directory, file).writeText(json)
                    sendMessageFromCodespace(Component.literal("Сохранено в $file"))
                } else try {
                    // Setting doOutput and writing a body makes an HTTP URLConnection send a POST;
                    // the reply text is shown in chat as it is.
                    val connection = URL(JMCCodespace.config.uploadUrl).openConnection()
                    connection.doOutput = true
                    connection.outputStream.use { it.write(json.toByteArray()) }
                    sendMessageFromCodespace(Component.literal("Загружено: ${connection.inputStream.reader().readText()}"))
                } catch (e: Exception) {
                    sendMessageFromCodespace(style(Component.literal("Не удалось загрузить"), JustColor.RED))
                }
            }
        }
    }

    /**
     * Returns whether a save was running and leaves none running. Read names live only in the
     * dropped callback, so a save stopped before its last line writes nothing.
     */
    fun stopSaving() = (saving != null).also { saving = null }
}
