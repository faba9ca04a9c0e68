// Stand-in for Minecraft, the host.
package net.minecraft.network.chat

import com.mojang.brigadier.Message

interface Component : Message {
    companion object {
        fun literal(text: String) = MutableComponent(text)

        fun empty() = literal("")
    }
}

class MutableComponent(private val text: String) : Component {
    private val siblings = mutableListOf<Component>()
    private var color = 0

    override val string get() = text + siblings.joinToString("") { it.string }

    fun append(component: Component) = apply { siblings += component }

    fun withColor(color: Int) = apply { this.color = color }
}
