/*
 * Mutable holder for the outcome of one exchange. Connector and SearchHadleQuery fill it through
 * the setters while execute runs, and callers read it through the ResponseData interface. The map
 * getters parse the stored JSON strings again with GsonParser on every call; nothing is cached. A
 * field left null means the step that sets it never ran, for example after a failed connection.
 */
package com.calrorix.api.search;

import com.calrorix.api.search.util.GsonParser;

import java.util.List;
import java.util.Map;

public class SearchResponseData implements ResponseData {
  private String requestMessage;
  /**
   * The bytes read, 8-digit prefix included, decoded as UTF-8; empty when nothing arrived.
   */
  private String responseMessage;
  /**
   * Length prefix plus the 40-byte common block, 48 characters when set by SearchHadleQuery; "{}"
   * after a read failure.
   */
  private String responseCommonSystem;
  private String responseJsonTotal;
  private String responseJsonHeader;
  private String responseJsonResult;
  /**
   * "000" after a full exchange and "901" when execute caught an exception; null when no server
   * connected.
   */
  private String errorCode;
  /**
   * "000" once connected, "999" when neither server connected, and "901" after a read failure.
   */
  private String systemErrorCode;
  
  /**
   * Exception caught by execute; null when none occurred.
   */
  private Exception e;
  
  /**
   * get Request Data
   */
  @Override
  public String getRequestMessage() {
    return requestMessage;
  }

  public void setRequestMessage(String requestMessage) {
    this.requestMessage = requestMessage;
  }  

  /**
   * Response Data
   */
  public void setResponseMessage(String responseMessage) {
    this.responseMessage = responseMessage;
  }

  @Override
  public String getResponseMessage() {
    return responseMessage;
  }  
  
  /**
   * String Common System data
   */
  @Override
  public String getResponseCommonSystem() {
    return responseCommonSystem;
  }

  public void setResponseCommonSystem(String responseCommonSystem) {
    this.responseCommonSystem = responseCommonSystem;
  }

  /**
   * Get String Total Data
   */
  @Override
  public String getResponseJsonTotal() {
    return responseJsonTotal;
  }

  public void setResponseJsonTotal(String responseJsonTotal) {
    this.responseJsonTotal = responseJsonTotal;
  }
  
  /**
   * Get Response Data List Map 
   */
  @Override
  @SuppressWarnings("unchecked")
  public List<Map<String, Object>> getResponseListMapTotal() {
    // Parsed from responseJsonTotal on every call, which is the "[]" default after a read failure.
    return GsonParser.jsonToListMap(this.responseJsonTotal);
  }  

  /**
   * Error Code Data
   */
  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }

  @Override
  public String getErrorCode() {
    return errorCode;
  }

  /**
   * Get System Error Code Data
   */
  @Override
  public String getSystemErrorCode() {
    return systemErrorCode;
  }

  public void setSystemErrorCode(String systemErrorCode) {
    this.systemErrorCode = systemErrorCode;
  }

  /**
   * Exception Data
   */
  public void setException(Exception e) {
    this.e = e;
  }

  @Override
  public Exception getException() {
    return e;
  }  

  /**
   * Get Response Header Data
   */
  @Override
  public String getResponseJsonHeader() {
    return responseJsonHeader;
  }

  public void setResponseJsonHeader(String responseJsonHeader) {
    this.responseJsonHeader = responseJsonHeader;
  }
  
  /**
   * Get Response Header Map Data
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map<String, Object> getResponseMapHeader() {
    // Null only when the header was never set; after a read failure the value parsed is "{}".
    if (this.responseJsonHeader != null) {
      return GsonParser.jsonToMap(this.responseJsonHeader);
    } else {
      return null;
    }
  }

  /**
   * Response Item Data
   */
  public void setResponseJsonResult(String responseJsonResult) {
    this.responseJsonResult = responseJsonResult;
  }

  @Override
  public String getResponseJsonResult() {
    return responseJsonResult;
  }  
  
  /**
   * Get Response Item Map Data
   */
  @Override
  @SuppressWarnings("unchecked")
  public Map<String, Object> getResponseMapResult() {
    // Same rule as the header map: null only when no result string was set.
    if (this.responseJsonResult != null) {
      return GsonParser.jsonToMap(this.responseJsonResult);
    } else {
      return null;
    }
  }

}
