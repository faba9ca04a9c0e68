// Stand-in for Minecraft, the host.
package net.minecraft.util

import java.io.File

object Util {
    fun getPlatform() = this

    fun openFile(file: File) = println("[open] $file")
}
