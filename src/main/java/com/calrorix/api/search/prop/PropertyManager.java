package com.calrorix.api.search.prop;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 클래스 패스의 설정 파일 search.properties 를 한 번 읽어 그 값을 돌려준다.
 */
public class PropertyManager {

  private static final String PROPERTY_FILE = "search.properties";
  private static final Properties PROPERTIES = load();

  private PropertyManager() {
  }

  private static Properties load() {
    Properties properties = new Properties();
    try (InputStream in = PropertyManager.class.getClassLoader().getResourceAsStream(PROPERTY_FILE)) {
      if (in == null) throw new IllegalStateException(PROPERTY_FILE + " is not on the class path");
      properties.load(in);
    } catch (IOException e) {
      throw new IllegalStateException("Unable to read " + PROPERTY_FILE, e);
    }
    return properties;
  }

  /**
   * 설정 값 lookup. 없는 키는 null.
   */
  public static String getProperty(String key) {
    return PROPERTIES.getProperty(key);
  }
}
