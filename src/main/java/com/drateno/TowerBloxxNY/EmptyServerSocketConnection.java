/*
 * No-op IServerSocketConnection: connect and disconnect do nothing, sending always fails, no
 * message is ever available, and the static accessor returns null.
 */
package com.drateno.TowerBloxxNY;

public class EmptyServerSocketConnection implements IServerSocketConnection {
  public static IServerSocketConnection getServerSocketConnection() {return null;}

  public void connect(String aID, int aPort) {}
  public void disconnect() {}
  /**
   * Reports -1 whatever connect or disconnect was called before.
   */
  public int getConnectionState() {return -1;}
  public ServerSocketMessage getMessage() {return null;}
  public boolean isMessageAvailable() {return false;}
  public boolean sendMessage(ServerSocketMessage aMsg) {return false;}
}
