// Minecraft stand-in, the host.
package net.minecraft.client.multiplayer

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientBlockEntityEvents
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.*
import net.minecraft.world.level.block.entity.BlockEntity

class ClientLevel(val path: String) {
    private val blocks = HashMap<BlockPos, Block>()
    private val blockEntities = HashMap<BlockPos, BlockEntity>()
    /**
     * Returns the level itself; Minecraft returns a ResourceKey, then a ResourceLocation.
     */
    fun dimension() = this
    fun location() = this
    fun getBlockState(pos: BlockPos) = BlockState(blocks[pos] ?: Blocks.AIR)
    fun getBlockEntity(pos: BlockPos) = blockEntities[pos]
    fun setBlock(pos: BlockPos, block: Block) = blocks.put(pos, block)
    fun setBlockEntity(blockEntity: BlockEntity) {
        blockEntities.put(blockEntity.blockPos, blockEntity)?.let(::unload)
        ClientBlockEntityEvents.BLOCK_ENTITY_LOAD.forEach { it(blockEntity, this) }
    }
    fun unloadAll() = blockEntities.values.forEach(::unload)
    private fun unload(blockEntity: BlockEntity) = ClientBlockEntityEvents.BLOCK_ENTITY_UNLOAD.forEach { it(blockEntity, this) }
}

