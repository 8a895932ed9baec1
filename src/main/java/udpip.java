import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * UDP driver for the site controller: one socket, connected to the controller's address and port.
 */
public class udpip
{
public static DatagramSocket s;

public udpip(InetAddress address, int port)
  {
  try
    {
    s = new DatagramSocket();
    s.connect(address, port);
    }
  catch (SocketException e)
    {
    System.out.println("DEBUG - udpip() " + "Unable to open port " + port + ": " + e.toString());
    s = null;
    }
  }

public void send(byte[] data, int length)
  {
  if (s == null) return;
  try
    {
    s.send(new DatagramPacket(data, length));
    }
  catch (IOException e)
    {
    System.out.println("DEBUG - udpip.send() " + e.toString());
    }
  }

// the next datagram in a zero-filled buffer of at least length bytes, or null on time-out
public byte[] receive(int length, int timeoutMs)
  {
  if (s == null) return null;
  byte[] data = new byte[length + 10];
  DatagramPacket packet = new DatagramPacket(data, data.length);
  try
    {
    s.setSoTimeout(timeoutMs);
    s.receive(packet);
    }
  catch (IOException e)
    {
    return null;
    }
  return data;
  }

public static void disconnect()
  {
  if (s != null)
    s.close();
  s = null;
  }
}
