// Fabric stand-in, the host.
package net.fabricmc.api

interface ClientModInitializer { fun onInitializeClient() }
