// Stand-in for Fabric, the host's mod loader.
package net.fabricmc.api

interface ClientModInitializer {
    fun onInitializeClient()
}
