// Minecraft stand-in, the host.
package net.minecraft.util

import java.io.File

object Util {
    fun getPlatform() = this
    fun openFile(file: File) = println("[open] $file")
}
