import com.calrorix.api.search.ResponseData;
import com.calrorix.api.search.SearchManager;
import com.calrorix.api.search.query.SearchQuery;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Searches once with a SearchQuery and once with a parameter Map, and prints each reply.
 * Run from the project's root as the README shows, with the engine (or its stand-in) on the
 * settings' ports.
 */
public class SearchExample {

  public static void main(String[] args) throws Exception {
    SearchQuery query = new SearchQuery();
    query.setComArg("01", "SRCH0001", "user01");
    // keyword "검색엔진", escaped so that the launcher reads it whatever the platform charset
    query.setJsonString("{\"keyword\":\"\uac80\uc0c9\uc5d4\uc9c4\",\"where\":\"contains\",\"size\":\"10\"}");
    print("SearchQuery", new SearchManager(query).getResponseData());

    Map<String, Object> parameterMap = new LinkedHashMap<String, Object>();
    parameterMap.put("keyword", "calrorix");
    parameterMap.put("page", "1");
    print("Map", new SearchManager(parameterMap).getResponseData());
  }

  private static void print(String title, ResponseData response) {
    System.out.println("[" + title + "] errorCode=" + response.getErrorCode()
        + " systemErrorCode=" + response.getSystemErrorCode());
    System.out.println("  header=" + response.getResponseMapHeader());
    System.out.println("  result=" + response.getResponseMapResult());
  }
}
