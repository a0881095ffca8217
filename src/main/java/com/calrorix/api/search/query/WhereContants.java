package com.calrorix.api.search.query;

/**
 * <p>검색 where절 상수 정의</p>
 */
public final class WhereContants {

    /**
     * <p>
     * "contains": 단어 검색
     * </p>
     */
    public static final String CONTAINS = "contains";

}
