package de.zalvania.xtreme.multiplayer.server;

/**
 * Flags der Nachrichten vom Server an die Clients
 */
public interface ServerMessageFlags
{
}
