/*
 * Connector subclass that skips pre-checks and fills the response from the JSON body: the whole
 * body becomes the total JSON, and its first two array elements become the header and the result.
 */
package com.calrorix.api.search;

import com.calrorix.api.search.util.GsonParser;

import java.util.List;

public class SearchHadleQuery extends Connector {
  
  @Override
  public void preCheckData() throws Exception {
  }
  
  @Override
  public void makeResponseData() throws Exception {

    String strJsonHeaderString = "{}";
    String strJsonResultString = "{}";

    this.responseData.setResponseCommonSystem(this.responseCommonSystemData);
    this.responseData.setResponseJsonTotal(this.responseJsonBodyData);
    
    List<Object> listItemsDes = GsonParser.jsonToList(this.responseJsonBodyData);
    
    // Index 0 is the header and index 1 the result; a list with fewer than two elements throws,
    // and execute records that as "901".
    strJsonHeaderString = GsonParser.jsonToString(listItemsDes.get(0));
    strJsonResultString = GsonParser.jsonToString(listItemsDes.get(1));
    
    this.responseData.setResponseJsonHeader(strJsonHeaderString);
    this.responseData.setResponseJsonResult(strJsonResultString);    
    
  }  

}
