package com.drateno.TowerBloxxNY;

/**
 * Interface for communicating with a server over a socket.
 */
public interface IServerSocketConnection {
  /** Connection states. */
  public static final int CONNECTION_STATE_CONNECTING = 0;
  /**
   * Any state other than connected or disconnected is treated as still connecting; disconnected is
   * the only negative value.
   */
  public static final int CONNECTION_STATE_CONNECTED = 1;
  public static final int CONNECTION_STATE_DISCONNECTED = -1;
  
  /**
   * Connects to the specified host and port.
   * 
   * @param host
   * @param port  
   */
  void connect(String host, int port);
  
  /**
   * Disconnects from the server and performs cleanup.
   */
  void disconnect();
  
  /**
   * Gets the current connection state.
   */
  int getConnectionState();
  
  /**
   * Gets the next available message. If no message is
   * available, this method returns null.
   * 
   * @return next message or null
   */
  ServerSocketMessage getMessage();
  
  /**
   * Gets a value indicating whether this connector has 
   * messages (incoming events) in queue.
   * 
   * @return true if messages are waiting, false if queue is empty
   */
  boolean isMessageAvailable();
  
  /**
   * Implementation should send the message to the host
   * when connected.
   * 
   * @param message the message to send
   * @return true if message was sent successfully, false otherwise
   */
  boolean sendMessage(ServerSocketMessage message);
}
