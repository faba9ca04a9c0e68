// Stand-in for the Fabric API, part of the host: an event that the host fires to its listeners.
package net.fabricmc.fabric.api.event

class Event<T> {
    val listeners = mutableListOf<T>()

    fun register(listener: T) = listeners.add(listener)
}
