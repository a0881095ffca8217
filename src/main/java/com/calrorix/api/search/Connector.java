/*
 * Sends one request string over TCP to an active server, or to a standby server when the active
 * one refuses, and reads back a frame made of an 8-digit length followed by that many bytes.
 * execute() is the only driver and runs a fixed order: create the response object, preCheckData,
 * connect, makeRequestData, then, only if connected, sendData, readData, checkBodyData and
 * makeResponseData. Each step writes into the shared SearchResponseData and into responseArray,
 * which collects the raw bytes. Subclasses must supply preCheckData and may override
 * makeResponseData to fill the parsed fields. Exceptions are recorded in the response object and
 * are not rethrown to the caller.
 */
package com.calrorix.api.search;

import com.calrorix.api.search.prop.PropertyManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

public abstract class Connector {
  
  /**
   * Set at the end of execute; any later call returns at once, so each instance performs at most
   * one exchange.
   */
  private boolean processed = false;
  /**
   * Number of zero-byte reads readData tolerates before it gives up.
   */
  public static final int READ_RETRY_COUNT = 10;
  
  /**
   * Replaced by every isSocketConnect call, so after a failover it holds the standby socket.
   */
  private Socket socket;
  private DataInputStream in;
  private DataOutputStream out;
  
  protected String requestString;
  
  protected String responseCommonSystemData;
  protected String responseBodyData;
  protected String responseJsonBodyData;
  
  protected StringBuffer requestData;
  protected SearchResponseData responseData;
  
  /**
   * Holds every byte read, including the 8-byte length prefix; checkBodyData slices it and execute
   * copies it into responseMessage.
   */
  private ByteArrayOutputStream responseArray = new ByteArrayOutputStream();
  
  protected abstract void preCheckData() throws Exception;  
  
  protected final void execute() throws Exception {
    if (this.processed) return;
    
    // Created before the try so that the catch and finally blocks always have an object to write
    // to.
    this.createResponseObject();
    
    try {
      this.preCheckData();
      
      boolean connCheck = this.connect();
      // Runs even when connCheck is false, so requestMessage is recorded on a failed connection; a
      // null request string ends up as errorCode "901" through the catch.
      this.makeRequestData();
      
      if (connCheck) {
        this.sendData();
        this.readData();
        this.checkBodyData();
        this.makeResponseData();
        
        // Reached only on the connected path with no exception; when neither server connects,
        // errorCode stays unset and systemErrorCode is "999".
        this.responseData.setErrorCode("000");
      }
      
    } catch (Exception e) {
      // Covers every step from preCheckData to makeResponseData, including socket timeouts and
      // parse errors.
      this.responseData.setErrorCode("901");
      this.responseData.setException(e);      
    } finally {
      // Runs after readData's catch, so it replaces the empty responseMessage set there with
      // whatever bytes were read before the failure.
      this.responseData.setResponseMessage(this.responseArray.toString("UTF-8"));
      disconnect();
    }
    
    this.processed = true;
    
  }
  
  private final void createResponseObject() throws Exception {
    this.responseData = new SearchResponseData();
  }
  
  /***********************************************************************************
   * ACTIVE 를 먼저 연결 시도하고, 연결에 실패한 경우 STAND-BY 로 연결 시도를 한다.
   ***********************************************************************************/
  private final boolean connect() throws IOException {
    
    // The standby server is tried only when this attempt returns false; both attempts use the same
    // SOCKET_TIME_OUT value.
    if (this.isSocketConnect(this.getActiveServerIp(),this.getActiveServerPort())) {
      this.out = new DataOutputStream(this.socket.getOutputStream());
      this.in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
      this.responseData.setSystemErrorCode("000"); 
      return true;
    } else if (this.isSocketConnect(this.getStandByServerIp(), this.getStandByServerPort())) {
      this.out = new DataOutputStream(this.socket.getOutputStream());
      this.in = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));
      this.responseData.setSystemErrorCode("000"); 
      return true;
    } else {
      // Cleared so that disconnect skips the streams and socket.
      this.socket = null;
      this.out = null;
      this.in = null;
      this.responseData.setSystemErrorCode("999"); 
      return false;
    }
  }
  
  /***********************************************************************************
   * WAS Socket Connect Check
   ***********************************************************************************/
  public final boolean isSocketConnect( String hostName, int port ) {
    
    boolean isAlive = false;
    SocketAddress socketAddress = new InetSocketAddress( hostName, port );
    this.socket = new Socket();
    
    // Milliseconds. It bounds both the connect and, through SO_TIMEOUT, each later read in
    // readData, where an expired wait throws SocketTimeoutException.
    int timeout = this.getSocketTimeout();
    
    try { 
     
      this.socket.setSoTimeout(timeout);
      
      this.socket.connect(socketAddress, timeout);
      
      isAlive = true;
        
    } catch (SocketTimeoutException exception) {
      System.out.println("SocketTimeoutException " + hostName + ":" + port + ". " + exception.getMessage());
    } catch (IOException exception) {
      System.out.println("IOException - Unable to connect to " + hostName + ":" + port + ". " + exception.getMessage());
    }
    
    return isAlive;
  }
  
  private final void makeRequestData() throws Exception {
    if (this.requestString == null) throw new NullPointerException("REQUEST STRING Data is null");
    this.responseData.setRequestMessage(this.requestString);
  }
  
  private final void sendData() throws Exception {
    // UTF-8, the charset in which SearchQuery and SearchManager count the 8-digit prefix.
    this.out.write(this.requestString.getBytes("UTF-8"));
    this.out.flush();
  }
  
  /**
   * Reads the 8-byte decimal length, then reads in chunks of up to 1024 bytes until at least that
   * many body bytes have arrived. For example, the prefix "00000150" gives msgLength 150, and
   * reads returning 100 and then 50 bytes end the loop with msgReadCount 150.
   */
  private final void readData() throws Exception {
    
    try {
      // MSG Length 8 + Body Length n
      byte[] msgLengthBuffer = new byte[8];
      byte[] msgBuffer = new byte[1024];
      
      int readCount = 0;
      
      // 응답 전문 앞의 길이표시 필드를 읽는다.
      readCount = in.read(msgLengthBuffer);
      // Appended before the length check so that the prefix shows up in responseMessage even when
      // the frame is rejected.
      this.responseArray.write(msgLengthBuffer,0,readCount);
      
      // The whole prefix must arrive in this single read.
      if (readCount != 8) {
        throw new Exception("Unavailable Msg Length");
      }
      
      // 메세지 길이를 구한다.
      int msgLength = Integer.parseInt((new String(msgLengthBuffer)).trim());
      
      // 읽기 재시도 횟수
      int readRetryCount = 0;
      
      // 읽은 메세지 길이를 구한다.
      int msgReadCount = 0;
      
      // 메세지의 끝까지 읽는다.
      while (msgReadCount < msgLength) {
        readCount = in.read(msgBuffer);
        if (readCount > 0) {
          msgReadCount += readCount;
          this.responseArray.write(msgBuffer,0,readCount);
        } else if (readCount == -1) {
          throw new Exception("Unexpected EOF");
        } else if (readCount == 0) {
          // Not reset after a successful read, so ten zero-byte reads across the whole loop end
          // it.
          readRetryCount++;
          if (readRetryCount == READ_RETRY_COUNT) {
            throw new Exception("Read Retry Count Exceed");
          }
        }
      }
    } catch (Exception e) {
      // The read failure is thrown again, so execute skips checkBodyData and makeResponseData,
      // keeps these defaults and records this exception with errorCode "901".
      this.responseData.setResponseMessage("");
      this.responseData.setResponseCommonSystem("{}");
      this.responseData.setResponseJsonTotal("[]");
      this.responseData.setResponseJsonHeader("{}");
      this.responseData.setResponseJsonResult("{}");
      this.responseData.setSystemErrorCode("901");
      
      e.printStackTrace();
      throw e;
    }
  }
  
  /**
   * Splits the frame at fixed offsets: bytes 0–7 hold the length, 8–47 the 40-byte common system
   * block, and from 48 on the JSON body. For example, with prefix "00000150" the JSON is 110 bytes
   * at offsets 48–157.
   */
  private final void checkBodyData() throws Exception {
    byte[] arrMsgData = this.responseArray.toByteArray();
    
    byte[] arrBodyLength = new byte[8];
    System.arraycopy(arrMsgData, 0, arrBodyLength, 0, arrBodyLength.length);
    
    // Parsed without trim, so here the prefix must be all digits.
    int bodyLength = Integer.parseInt(new String(arrBodyLength));
    if ((this.responseArray.size() - 8) != bodyLength) {
      // TODO : 데이터 길이 확인
    }
    
    byte[] arrCommonData = new byte[40];
    System.arraycopy(arrMsgData, 8, arrCommonData, 0, arrCommonData.length);
    
    // A bodyLength under 40 makes this size negative and throws NegativeArraySizeException, which
    // execute records as "901".
    byte[] arrBodyData = new byte[bodyLength - 40];
    System.arraycopy(arrMsgData, 48, arrBodyData, 0, arrBodyData.length);
    
    // Decoded with the platform default charset and holds 48 characters: the length prefix plus
    // the common block.
    this.responseCommonSystemData = new String(arrBodyLength) + new String(arrCommonData);
    this.responseBodyData = this.responseArray.toString("UTF-8");
    this.responseJsonBodyData = new String(arrBodyData, "UTF-8"); 
    
  }
  
  /**
   * Default hook that does nothing, which leaves the parsed response fields unset;
   * SearchHadleQuery overrides it.
   */
  protected void makeResponseData() throws Exception {
    // TODO : Response 처리
  }
  
  /**
   * Closes in, out and socket in that order, ignoring close errors so that one failure does not
   * stop the rest.
   */
  private final void disconnect() {
    if (in != null) {
      try {
        in.close();
      } catch (Exception e1) {
      }
    }

    if (out != null) {
      try {
        out.close();
      } catch (Exception e1) {
      }
    }

    if (socket != null) {
      try {
        socket.close();
      } catch (Exception e1) {
      }
    }    
  }
  
  private String getActiveServerIp()      { return PropertyManager.getProperty("ACTIVE_SERVER_IP"); }
  private String getStandByServerIp()     { return PropertyManager.getProperty("STANDBY_SERVER_IP"); }
  /**
   * A port or timeout property that is not a decimal integer makes parseInt throw inside connect,
   * which execute records as "901".
   */
  private int    getActiveServerPort()    { return Integer.parseInt(PropertyManager.getProperty("ACTIVE_SERVER_PORT")); }
  private int    getStandByServerPort()   { return Integer.parseInt(PropertyManager.getProperty("STANDBY_SERVER_PORT")); }
  private int    getSocketTimeout() {return Integer.parseInt(PropertyManager.getProperty("SOCKET_TIME_OUT")); }
  
  
  /*********************************
   *  Get & Set 
   *********************************/
  void setRequestString(String requestString) { this.requestString = requestString; }

  /**
   * Null until execute has run.
   */
  ResponseData getResponseData() {
    return responseData;
  }    

}
