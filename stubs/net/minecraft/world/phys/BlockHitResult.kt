// Stand-in for Minecraft, the host.
package net.minecraft.world.phys

import net.minecraft.core.BlockPos

class BlockHitResult(val blockPos: BlockPos)
