// Stand-in for the Fabric API, part of the host.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) = listeners.add(listener)
}
