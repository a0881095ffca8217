/*
 * Checks the message that SearchQuery.getQueryString builds: an 8-digit UTF-8 byte count, the
 * 40-character fixed header, then a JSON array of a generated header object and the query object.
 */
package com.calrorix.api.search.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrorix.api.search.util.GsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SearchQueryTest {

  @Test
  public void getQueryStringFramesLengthFixedHeaderAndJsonArray() {
    SearchQuery query = new SearchQuery();
    query.setComArg("01", "SRCH0001", "user01");
    query.setJsonString("{\"keyword\":\"검색\",\"filter\":\"a=b&c<d\"}");

    String message = query.getQueryString();
    String rest = message.substring(8);
    // The count covers the UTF-8 bytes after the prefix, so each Hangul syllable adds 3.
    assertEquals(String.format("%08d", rest.getBytes(StandardCharsets.UTF_8).length), message.substring(0, 8));
    assertEquals("SJ      NN" + String.format("%26s", "") + "A   ", rest.substring(0, 40));

    String json = rest.substring(40);
    assertTrue(json, json.contains("a=b&c<d"));
    List<Object> array = GsonParser.jsonToList(json);
    assertEquals(2, array.size());
    Map<?, ?> header = (Map<?, ?>) array.get(0);
    assertEquals("SRCH0001", header.get("TR_CD"));
    assertEquals("user01", header.get("USR_ID"));
    assertEquals("01", header.get("INF_SE"));
    // The GUID is 32 lowercase hex digits.
    assertTrue(((String) header.get("GUID")).matches("[0-9a-f]{32}"));
    assertEquals("검색", ((Map<?, ?>) array.get(1)).get("keyword"));
  }
}
