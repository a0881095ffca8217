/*
 * Read-only view of one search exchange: the raw request and response, the response split into
 * common-system, header and result parts with Map forms, and the outcome codes with any exception.
 */
package com.calrorix.api.search;

import java.util.List;
import java.util.Map;

public interface ResponseData {
  public String getRequestMessage();
  public String getResponseMessage();
  public String getResponseJsonTotal();
  public List<Map<String, Object>> getResponseListMapTotal();
  public String getResponseCommonSystem();
  public String getResponseJsonHeader();
  public Map<String, Object> getResponseMapHeader();
  public String getResponseJsonResult();
  public Map<String, Object> getResponseMapResult();
  public String getErrorCode();
  public String getSystemErrorCode();
  public Exception getException();
}
