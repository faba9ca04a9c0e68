// Minecraft stand-in, the host.
package net.minecraft.network.chat

import com.mojang.brigadier.Message

interface Component : Message {
    companion object {
        fun literal(text: String) = MutableComponent(text)
        fun empty() = literal("")
    }
}

class MutableComponent(private var text: String) : Component {
    private var color = 0
    override val string get() = text
    fun append(component: Component) = apply { text += component.string }
    fun withColor(color: Int) = apply { this.color = color }
}
