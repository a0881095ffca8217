package com.calrorix.api.search.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * JSON 문자열과 List/Map 사이의 변환. Gson 이 변환을 수행한다.
 */
public class GsonParser {

  private static final Gson GSON = new Gson();
  private static final Gson GSON_NO_HTML_ESCAPING = new GsonBuilder().disableHtmlEscaping().create();

  private GsonParser() {
  }

  /**
   * JSON 배열 문자열을 List 로 변환
   */
  public static List<Object> jsonToList(String json) {
    return GSON.fromJson(json, new TypeToken<List<Object>>() {}.getType());
  }

  /**
   * JSON 배열 문자열을 Map 의 List 로 변환
   */
  public static List<Map<String, Object>> jsonToListMap(String json) {
    return GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
  }

  /**
   * JSON 객체 문자열을 Map 으로 변환
   */
  public static Map<String, Object> jsonToMap(String json) {
    return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
  }

  /**
   * 객체를 JSON 문자열로 변환
   */
  public static String jsonToString(Object object) {
    return GSON.toJson(object);
  }

  /**
   * 객체를 JSON 문자열로 변환 (&,<,= 특수문자 이스케이프 안함)
   */
  public static String jsonToStringDisableHtmlEscaping(Object object) {
    return GSON_NO_HTML_ESCAPING.toJson(object);
  }
}
