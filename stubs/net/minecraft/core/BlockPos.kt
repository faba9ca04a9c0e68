// Minecraft stand-in, the host.
package net.minecraft.core

data class BlockPos(val x: Int, val y: Int, val z: Int) { fun north() = BlockPos(x, y, z - 1) }
