/*
 * Builds a search request message: an eight-digit length prefix, a fixed-width header taken from
 * properties, then a JSON array holding a header map and the caller's query body. Callers set the
 * channel code, transaction code, user id and JSON through the setters or setComArg before calling
 * getQueryString. getQueryString parses the JSON, places the header map ahead of the body,
 * serializes both without HTML escaping, prepends the fixed header and then the length.
 */
package com.calrorix.api.search.query;

import com.calrorix.api.search.prop.PropertyManager;
import com.calrorix.api.search.util.GsonParser;
import com.calrorix.api.search.util.SearchUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * 검색 요청 쿼리 문자열 생성. 고정 헤더, 헤더 데이터, json 쿼리로 요청 전문을 구성함
 * </p>
 */
public class SearchQuery {

	private String TR_CD;
	private String StrJson;
	private String USR_ID;
	private String INF_SE;

	/**
	 * 트랜젝션코드 설정
	 * @param tr_cd
	 */
	public void setTr_Code(String tr_cd){
		this.TR_CD=tr_cd;
	}
	
	/**
	 * 사용자 아이디 설정
	 * @param usr_id
	 */
	public void setUsrId(String usr_id){
		this.USR_ID=usr_id;
	}

	/**
	 * json 쿼리 설정
	 * @param Json
	 */
	public void setJsonString(String Json){
		this.StrJson=Json;
	}

	/**
	 * 채널 구분 코드 설정
	 * @param InfSe
	 */
	public void setInfSe(String InfSe){
		this.INF_SE=InfSe;
	}
	
	/**
	 * Sets the three caller-supplied header-map values in one call, the same as calling setInfSe,
	 * setTr_Code and setUsrId.
	 */
	public void setComArg(String InfSe,String tr_cd, String usr_id){
		this.INF_SE=InfSe;
		this.TR_CD=tr_cd;
		this.USR_ID=usr_id;
	}
	
	
	/**
	 * 검색 요청 쿼리 문자열 생성
	 * @return 검색 요청 쿼리 문자열
	 */
	public String getQueryString() {
		StringBuffer requestData = new StringBuffer();

		try {
			// StrJson must be set first, since this is the only place the body is read.
			Map<String, Object> body = GsonParser.jsonToMap(StrJson);
			
            //헤더 body 쿼리
            List<Map<?, ?>> messageListMap = new ArrayList<Map<?,?>>();
            // The header map goes first and the body second, so the array position tells them
            // apart.
            messageListMap.add(getHeaderData());
            messageListMap.add(body);

			System.out.println("========== jsonQuery ==========" + messageListMap.toString());
			System.out.println("========== jsonQuery2 ==========" + GsonParser.jsonToStringDisableHtmlEscaping(body));
			
			//json -> String (&,<,= 특수문자 이스케이프 안함 disableHtmlEscaping)
			String messageJsonString = GsonParser.jsonToStringDisableHtmlEscaping(messageListMap);
			System.out.println("========== messageJsonString ==========" + messageJsonString);
			
			StringBuffer messageData = new StringBuffer();
			messageData.append(getHeaderFixData()).append(messageJsonString);			
			// The length is counted in UTF-8 bytes, not characters, so a Hangul syllable adds
			// three.
			byte[] reqDataByte = messageData.toString().getBytes("utf-8");
			
			// For example, 1234 bytes gives "00001234"; a length longer than eight digits is
			// returned unpadded.
			String strTngLng = SearchUtil.padCharAtLeft(Integer.toString(reqDataByte.length), '0', 8);
			
			// The prefix counts the fixed header plus the JSON, but not its own eight characters.
			requestData.append(strTngLng).append(messageData);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// If getBytes throws, nothing has been appended yet, so an empty string is returned.
		return requestData.toString();
	}

	/**
	 * Field widths follow the offset comments. The three padded fields become all spaces when
	 * their property is missing.
	 */
	private static String getHeaderFixData() {
		StringBuffer headerFixData = new StringBuffer();
		
		headerFixData
			.append(PropertyManager.getProperty("TR_TP"))		//0 1
			.append(PropertyManager.getProperty("DATA_TP"))		//1 1
			.append("      ")									//2 6
			.append(PropertyManager.getProperty("ENC_FLAG"))	//8 1
			.append(PropertyManager.getProperty("CMP_FLAG"))    //9 1
			.append(SearchUtil.padCharAtRight(SearchUtil.nullToString(PropertyManager.getProperty("ORG_PACKET_LNG")), ' ', 8)) //10,8
			.append(SearchUtil.padCharAtRight(SearchUtil.nullToString(PropertyManager.getProperty("ENC_BF_LNG")), ' ', 8))    //18,8
			.append(SearchUtil.padCharAtRight(SearchUtil.nullToString(PropertyManager.getProperty("MCI_HLD")), ' ', 10))                 //26,10
			.append(PropertyManager.getProperty("SYS_SE_COD"))    //36,1
			.append("   ");

		return headerFixData.toString();
	}

	/**
	 * A LinkedHashMap keeps this insertion order in the serialized JSON.
	 */
	private Map<String, String> getHeaderData() {
		Map<String, String> map = new LinkedHashMap<String, String>();

		map.put("CHNL_SCD", PropertyManager.getProperty("CHNL_SCD"));           //채널 코드
		map.put("CHNL_DETL_SCD", PropertyManager.getProperty("CHNL_DETL_SCD")); //채널 상세 코드
		// Each call makes a new GUID, 32 hex characters once the hyphens are removed.
		map.put("GUID", UUID.randomUUID().toString().replace("-", ""));         //GUID
		map.put("INF_SE", INF_SE);												//채널 구분 코드
		map.put("TR_CD", TR_CD);       											//TR 코드
		map.put("USR_ID", USR_ID);              								//사용자 아이디
		map.put("TR_DT", SearchUtil.getCurrDate("yyyyMMdd"));                   //TR 일자
		// The time includes milliseconds, from a second clock read separate from TR_DT.
		map.put("TR_HR", SearchUtil.getCurrDate("HHmmssSSS"));                  //TR 시각
		map.put("SE_ID", PropertyManager.getProperty("SE_ID"));

		return map;
	}
}
