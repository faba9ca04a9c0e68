package me.zaltevan.jmccodespace.model

import net.minecraft.world.level.block.entity.SignBlockEntity

class CodeBlock(val sign: SignBlockEntity) {
    val pos get() = sign.blockPos
    val originPos get() = pos.north()
    val name get() = sign.frontText.getMessage(0, false).string
    val action get() = sign.frontText.getMessage(1, false).string

    /**
     * Name "B" with action "b" gives "B b"; an empty action gives just "B".
     */
    fun getFullName(withAction: Boolean) = if (withAction && action.isNotEmpty()) "$name $action" else name
}
