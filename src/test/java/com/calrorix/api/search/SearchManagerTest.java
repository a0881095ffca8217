/*
 * Tests SearchManager against servers started on the loopback address at the ports that
 * search.properties names, so no outside engine is needed. Each serve() call binds one port and
 * starts a thread that reads one framed request per connection (an 8-digit byte count, then that
 * many bytes) and writes back whatever its reply function builds from the whole frame. echo()
 * sends the request back unchanged, so the reply's header and result are the request's own. Every
 * test starts its servers first and then calls SearchManager; @After closes them all and waits for
 * their threads before the next test binds the same ports.
 */
package com.calrorix.api.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.calrorix.api.search.prop.PropertyManager;
import com.calrorix.api.search.query.SearchQuery;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Test;

public class SearchManagerTest {

  /**
   * Forty characters (10, then 26 spaces, then 4), the same header that SearchQueryTest expects
   * SearchQuery to write, so frame(FIXED_HEADER + json) builds a message in the shape
   * SearchManager sends.
   */
  private static final String FIXED_HEADER = "SJ      NN" + String.format("%26s", "") + "A   ";

  private final List<ServerSocket> servers = new ArrayList<ServerSocket>();
  private final List<Thread> threads = new ArrayList<Thread>();

  /** Answers each framed request on the port that the settings name under portKey. */
  private void serve(String portKey, UnaryOperator<byte[]> reply) throws IOException {
    // A backlog of 50, bound to loopback only; a port key missing from the settings makes parseInt
    // fail before anything is bound.
    ServerSocket server = new ServerSocket(Integer.parseInt(PropertyManager.getProperty(portKey)), 50,
        InetAddress.getLoopbackAddress());
    servers.add(server);
    Thread thread = new Thread(() -> {
      while (!server.isClosed()) {
        // Each connection is answered once and then closed by try-with-resources, so a client gets
        // exactly one reply per connection.
        try (Socket socket = server.accept()) {
          DataInputStream in = new DataInputStream(socket.getInputStream());
          byte[] prefix = new byte[8];
          in.readFully(prefix);
          // The prefix is the body's byte count in ASCII digits: "00000120" gives a 128-byte frame
          // that holds the prefix followed by the 120-byte body.
          byte[] frame = new byte[8 + Integer.parseInt(new String(prefix, StandardCharsets.US_ASCII))];
          System.arraycopy(prefix, 0, frame, 0, 8);
          in.readFully(frame, 8, frame.length - 8);
          // The reply function receives the whole frame, prefix included, so identity writes back
          // exactly the bytes that arrived.
          socket.getOutputStream().write(reply.apply(frame));
        } catch (IOException e) {
          // closed by @After
        }
      }
    });
    threads.add(thread);
    thread.start();
  }

  private void echo(String portKey) throws IOException {
    serve(portKey, UnaryOperator.identity());
  }

  @After
  public void closeServers() throws Exception {
    // Closing makes the accept() that is blocked throw; the catch swallows it, and the loop ends
    // because isClosed() is now true.
    for (ServerSocket server : servers) server.close();
    // the port is free again only once the thread blocked in accept() has returned
    for (Thread thread : threads) thread.join();
  }

  /**
   * The length counts UTF-8 bytes, not chars: a body of "한" is 3 bytes, giving "00000003한".
   */
  private static String frame(String body) {
    return String.format("%08d", body.getBytes(StandardCharsets.UTF_8).length) + body;
  }

  @Test
  public void searchWithSearchQuery() throws Exception {
    echo("ACTIVE_SERVER_PORT");
    SearchQuery query = new SearchQuery();
    query.setComArg("01", "SRCH0001", "user01");
    // Because of the echo, the reply header is the one SearchQuery built, so USR_ID from setComArg
    // comes back.
    query.setJsonString("{\"keyword\":\"검색엔진\"}");

    ResponseData response = new SearchManager(query).getResponseData();
    assertEquals("000", response.getErrorCode());
    assertEquals("000", response.getSystemErrorCode());
    assertEquals("user01", response.getResponseMapHeader().get("USR_ID"));
    assertEquals("검색엔진", response.getResponseMapResult().get("keyword"));
  }

  @Test
  public void searchWithParameterMap() throws Exception {
    echo("ACTIVE_SERVER_PORT");
    Map<String, String> parameterMap = new HashMap<String, String>();
    // The map sets no TR_CD, yet the echoed header carries SRCH0001, so SearchManager fills it in
    // for a map.
    parameterMap.put("keyword", "한글");

    ResponseData response = new SearchManager(parameterMap).getResponseData();
    assertEquals("000", response.getErrorCode());
    assertEquals("SRCH0001", response.getResponseMapHeader().get("TR_CD"));
    assertEquals("한글", response.getResponseMapResult().get("keyword"));
  }

  @Test
  public void searchWithReadyMessageAndReadEveryPartOfTheReply() throws Exception {
    echo("ACTIVE_SERVER_PORT");
    String json = "[{\"TR_CD\":\"T1\"},{\"q\":\"한글\"}]";
    String message = frame(FIXED_HEADER + json);

    // A ready-made frame is passed as a String, and the echo returns it byte for byte.
    ResponseData response = new SearchManager(message).getResponseData();
    assertEquals("000", response.getErrorCode());
    assertEquals("000", response.getSystemErrorCode());
    assertNull(response.getException());
    assertEquals(message, response.getRequestMessage());
    assertEquals(message, response.getResponseMessage());
    // The first 48 chars are the 8-digit prefix plus the 40-char header; chars equal bytes here
    // because both are ASCII.
    assertEquals(message.substring(0, 48), response.getResponseCommonSystem());
    assertEquals(json, response.getResponseJsonTotal());
    assertEquals("T1", response.getResponseListMapTotal().get(0).get("TR_CD"));
    assertEquals("{\"TR_CD\":\"T1\"}", response.getResponseJsonHeader());
    assertEquals("T1", response.getResponseMapHeader().get("TR_CD"));
    assertEquals("{\"q\":\"한글\"}", response.getResponseJsonResult());
    assertEquals("한글", response.getResponseMapResult().get("q"));
  }

  @Test
  public void failOverToStandByWhenActiveIsClosed() throws Exception {
    // Only the standby port listens, so the connection to the active port is refused and the reply
    // has to come from the standby.
    echo("STANDBY_SERVER_PORT");
    ResponseData response = new SearchManager(frame(FIXED_HEADER + "[{},{\"q\":\"1\"}]")).getResponseData();
    assertEquals("000", response.getErrorCode());
    assertEquals("000", response.getSystemErrorCode());
    assertEquals("1", response.getResponseMapResult().get("q"));
  }

  @Test
  public void neitherServerReachableGives999AndNoErrorCode() throws Exception {
    // With no server bound, the system code is 999, no error code is set and no exception is kept.
    ResponseData response = new SearchManager(frame(FIXED_HEADER + "[{},{}]")).getResponseData();
    assertEquals("999", response.getSystemErrorCode());
    assertNull(response.getErrorCode());
    assertNull(response.getException());
  }

  @Test
  public void brokenRepliesGive901WithTheException() throws Exception {
    // Replies are used in order, one per SearchManager call. The second prefix claims 120 bytes
    // but only 47 follow (40 of header, 7 of JSON).
    String[] replies = {
        "0001",                                      // short length prefix
        "00000120" + FIXED_HEADER + "[{},{}]",       // stream ends before 120 bytes
        frame(FIXED_HEADER + "[{\"only\":\"one\"}]"), // body not a JSON array of two
        frame(FIXED_HEADER + "{\"a\":\"b\"}") };
    // a read failure keeps its own cause, and reading stops there
    String[] readErrors = { "Unavailable Msg Length", "Unexpected EOF", null, null };
    AtomicInteger next = new AtomicInteger();
    serve("ACTIVE_SERVER_PORT", request -> replies[next.getAndIncrement()].getBytes(StandardCharsets.UTF_8));
    for (int i = 0; i < replies.length; i++) {
      ResponseData response = new SearchManager(frame(FIXED_HEADER + "[{},{}]")).getResponseData();
      // The reply is used as the assertion message, so a failure names the case.
      assertEquals(replies[i], "901", response.getErrorCode());
      assertNotNull(replies[i], response.getException());
      if (readErrors[i] != null) {
        assertEquals(readErrors[i], response.getException().getMessage());
        // The system code is checked only for read failures; replies that parse wrongly assert
        // just 901 and an exception.
        assertEquals("901", response.getSystemErrorCode());
      }
    }
  }
}
