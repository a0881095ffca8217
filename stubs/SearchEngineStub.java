/*
 * Stand-in for the search engine server, which is not part of this project: not a search engine.
 * Run as `java stubs/SearchEngineStub.java PORT`. It listens on loopback at PORT, reads each framed
 * request (8-digit length, then that many bytes) and answers with the same frame, so the request's
 * 40-character fixed header stands as the reply's common system area and its JSON array
 * [header, query] as the reply body [header, result].
 */
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SearchEngineStub {

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
      System.out.println("SearchEngineStub listening on " + server.getLocalSocketAddress());
      while (true) {
        try (Socket socket = server.accept()) {
          DataInputStream in = new DataInputStream(socket.getInputStream());
          OutputStream out = new BufferedOutputStream(socket.getOutputStream());
          while (true) {
            byte[] prefix = new byte[8];
            try {
              in.readFully(prefix);
            } catch (EOFException e) {
              break;
            }
            byte[] body = new byte[Integer.parseInt(new String(prefix, StandardCharsets.US_ASCII).trim())];
            in.readFully(body);
            out.write(prefix);
            out.write(body);
            out.flush();
          }
        } catch (IOException | NumberFormatException e) {
          System.out.println("SearchEngineStub: " + e);
        }
      }
    }
  }
}
