package me.zaltevan.jmccodespace.model

import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.entity.SignBlockEntity

class CodeBlock(val sign: SignBlockEntity) {
    val pos: BlockPos get() = sign.blockPos
    val originPos: BlockPos get() = pos.north()
    val name get() = line(0)
    val action get() = line(1)

    private fun line(index: Int) = sign.frontText.getMessage(index, false).string

    fun getFullName(withAction: Boolean) = if (withAction && action.isNotEmpty()) "$name $action" else name
}
