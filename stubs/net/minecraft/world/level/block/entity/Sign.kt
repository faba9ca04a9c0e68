// Minecraft stand-in, the host.
package net.minecraft.world.level.block.entity

import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.world.item.DyeColor

open class BlockEntity(val blockPos: BlockPos)

class SignBlockEntity(pos: BlockPos, var frontText: SignText) : BlockEntity(pos) {
    /**
     * Ignores front; Minecraft sets the back text when it is false.
     */
    fun setText(text: SignText, front: Boolean) {
        frontText = text
        println("[sign] ${blockPos.x} ${blockPos.y} ${blockPos.z} ${text.color.name.lowercase()} ${text.glowing}")
    }
}

data class SignText(val messages: List<Component>, val color: DyeColor = DyeColor.BLACK, val glowing: Boolean = false) {
    fun setHasGlowingText(glowing: Boolean) = copy(glowing = glowing)
    fun setColor(color: DyeColor) = copy(color = color)
    fun getMessage(line: Int, filtered: Boolean) = messages[line]
}
