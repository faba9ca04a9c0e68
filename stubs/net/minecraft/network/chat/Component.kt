// Minecraft stand-in, the host.
package net.minecraft.network.chat

import com.mojang.brigadier.Message

interface Component : Message {
    companion object {
        fun literal(text: String) = MutableComponent(text)
        fun empty() = literal("")
    }
}

class MutableComponent(override var string: String) : Component {
    fun append(component: Component) = apply { string += component.string }
    /**
     * Ignores the color, unlike Minecraft.
     */
    fun withColor(color: Int) = this
}
