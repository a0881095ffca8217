/*
 * Runs one search exchange inside each constructor, so construction blocks on network I/O until
 * the exchange ends or fails. A request comes as a raw string, from a SearchQuery, or as a
 * parameter map that createRequestMessage turns into a framed message. createConnector hands
 * requestString to a SearchHadleQuery, so requestString must be set first. Callers then read the
 * outcome through getResponseData; construction does not throw for network failures, which are
 * only reported in the returned object.
 */
package com.calrorix.api.search;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calrorix.api.search.prop.PropertyManager;
import com.calrorix.api.search.query.SearchQuery;
import com.calrorix.api.search.util.SearchUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SearchManager {
  private String requestString;
  private Connector connector;
  
  /**
   * 직접 작성한 쿼리를 이용하여 데이터를 조회한다.
   * @param requestString 요청 전문
   * @throws Exception
   */
  public SearchManager(String requestString) throws Exception {
    // The string goes to the socket unchanged, so it must already carry its own 8-digit length
    // prefix and body.
    this.requestString = requestString;
    this.createConnector();
    this.connector.execute();
    
  }
  
  /**
   * engine에서 미리 작성된 쿼리를 이용하여 데이터를 조회한다.
   * @param query 쿼리
   * @throws Exception
   */
  public SearchManager(SearchQuery query) throws Exception {
    this.requestString = query.getQueryString();
    this.createConnector();
    this.connector.execute();    
  }
  
  /**
   * 파라미터 Map으로 요청 전문을 만들어 데이터를 조회한다.
   * @param parameterMap 요청 파라미터
   * @throws Exception
   */
  public SearchManager(Map<?,?> parameterMap) throws Exception {
    // Must run before createConnector, which reads the requestString this sets.
    this.createRequestMessage(parameterMap);
    this.createConnector();
    this.connector.execute();
  }
  
  /***********************************************************************************
   * 요청 전문 Create
   * @param parameterMap
   ***********************************************************************************/
  private void createRequestMessage(Map<?,?> parameterMap) {
    
    try {
      // 쿼리에  Header + 쿼리
      List<Map<?, ?>> messageListMap = new ArrayList<Map<?, ?>>();
      // Builds a two-element JSON array: the generated header object first, then the caller's
      // parameters.
      messageListMap.add(getHeaderData());
      messageListMap.add(parameterMap);
      
      Gson gson = new GsonBuilder().disableHtmlEscaping().create();
      String messageJsonString = gson.toJson(messageListMap);
      
      // 요청 전문을 생성한다.
      StringBuffer messageData = new StringBuffer();
      // The fixed header text comes before the JSON and counts toward the length prefix.
      messageData.append(getHeaderFixData()).append(messageJsonString);
      
      // Body의 UTF-8 전문 길이를 구하여,
      byte[] reqDataByte = messageData.toString().getBytes("utf-8");
      String strTngLng = SearchUtil.padCharAtLeft(Integer.toString(reqDataByte.length), '0', 8);
      
      // 전문을 생성한다.
      StringBuffer requestData = new StringBuffer();
      // The 8-character length comes first, the form Connector.readData parses back as the number
      // of body bytes that follow.
      requestData.append(strTngLng).append(messageData);
 
      // 전문 변환
      this.requestString = requestData.toString();
      
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }
  
  /***********************************************************************************
   * Connector를 생성한다.
   ***********************************************************************************/
  private void createConnector() throws Exception {
    // Every constructor uses SearchHadleQuery, so responses are always parsed as a header and
    // result pair.
    this.connector = new SearchHadleQuery();
    this.connector.setRequestString(requestString);
  }
  
  /***********************************************************************************
   * 응답 객체를 리턴한다.
   ***********************************************************************************/
  public ResponseData getResponseData() {
    return this.connector.getResponseData();
  }
  
  /***********************************************************************************
   * Body 고정 Header 항목 lookup.
   ***********************************************************************************/
  private static String getHeaderFixData() {
    
    StringBuffer headerFixData = new StringBuffer();
    
    headerFixData.append(PropertyManager.getProperty("TR_TP"))
                 .append(PropertyManager.getProperty("DATA_TP"))
                 .append("      ")
                 .append(PropertyManager.getProperty("ENC_FLAG"))
                 .append(PropertyManager.getProperty("CMP_FLAG"))
                 .append(SearchUtil.padCharAtRight(SearchUtil.nullToString(PropertyManager.getProperty("ORG_PACKET_LNG")), ' ', 8))
                 .append(SearchUtil.padCharAtRight(SearchUtil.nullToString(PropertyManager.getProperty("ENC_BF_LNG")), ' ', 8))
                 .append(SearchUtil.padCharAtRight(SearchUtil.nullToString(PropertyManager.getProperty("MCI_HLD")), ' ', 10))
                 .append(PropertyManager.getProperty("SYS_SE_COD"))
                 .append("   ");
    
    return headerFixData.toString();
  }
  
  /***********************************************************************************
   * Body Header 항목 Map lookup.
   ***********************************************************************************/
  private static Map<String, String> getHeaderData() {
    
    Map<String, String> map = new LinkedHashMap<String, String>();
    
    map.put("INF_SE", PropertyManager.getProperty("INF_SE"));
    map.put("CHNL_SCD", PropertyManager.getProperty("CHNL_SCD"));
    map.put("CHNL_DETL_SCD", PropertyManager.getProperty("CHNL_DETL_SCD"));
    map.put("GUID", UUID.randomUUID().toString().replace("-", ""));
    map.put("TR_CD", PropertyManager.getProperty("TR_CD"));
    map.put("TR_DT", SearchUtil.getCurrDate("yyyyMMdd"));
    map.put("TR_HR", SearchUtil.getCurrDate("HHmmssSSS"));
    map.put("SE_ID", PropertyManager.getProperty("SE_ID"));
    
    return map;
  }  

}
