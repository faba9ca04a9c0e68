// Minecraft stand-in, the host.
package net.minecraft.world.level.block

/**
 * Takes no block properties here, unlike Minecraft's Block.
 */
class Block

class BlockState(val block: Block)

object Blocks {
    @JvmField val AIR = Block()
    @JvmField val LAPIS_ORE = Block()
    @JvmField val LAPIS_BLOCK = Block()
    @JvmField val EMERALD_ORE = Block()
    @JvmField val EMERALD_BLOCK = Block()
}
