// Fabric stand-in, the host.
package net.fabricmc.loader.api

import java.nio.file.Path

class FabricLoader {
    val configDir: Path = Path.of("config").toAbsolutePath()

    companion object {
        fun getInstance() = FabricLoader()
    }
}
