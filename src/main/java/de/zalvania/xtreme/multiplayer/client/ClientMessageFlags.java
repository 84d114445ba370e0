package de.zalvania.xtreme.multiplayer.client;

/**
 * Flags der Nachrichten von einem Client an den Server
 */
public interface ClientMessageFlags
{
}
