// Fabric stand-in, the host.
package net.fabricmc.loader.api

import java.nio.file.Path

object FabricLoader {
    val configDir: Path = Path.of("config").toAbsolutePath()
    fun getInstance() = this
}
