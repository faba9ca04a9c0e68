// Minecraft stand-in, the host.
package net.minecraft.world.phys

import net.minecraft.core.BlockPos

class BlockHitResult(val blockPos: BlockPos)
