// Minecraft stand-in, the host.
package net.minecraft.client

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.minecraft.network.chat.Component

class Minecraft(val window: Window, var player: LocalPlayer, var level: ClientLevel) {
    val connection get() = player.connection
    val gui = Gui()
    val options = Options()
    companion object {
        lateinit var current: Minecraft
        fun getInstance() = current
    }
}

class Window(private val handle: Long) { fun handle() = handle }

class Options { val keyShift = KeyMapping() }

class KeyMapping { var isDown = false }

/**
 * Prints the command rather than sending it to the server.
 */
class ClientPacketListener { fun sendCommand(command: String) = println("[server] /$command") }

class Gui {
    val hud = this
    val chat = this
    fun screen(): Any? = null
    fun setTitle(title: Component) = println("[title] ${title.string}")
    fun setSubtitle(subtitle: Component) = println("[subtitle] ${subtitle.string}")
    /**
     * Ignored here; Minecraft sets the title fade times.
     */
    fun setTimes(fadeIn: Int, stay: Int, fadeOut: Int) = Unit
    fun addMessage(message: Component) = println("[chat] ${message.string}")
}
