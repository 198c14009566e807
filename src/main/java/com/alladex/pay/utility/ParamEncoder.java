/*
 * Turns a parameter map into one URL-safe string: key^value pairs joined by &, plus an s^ pair
 * holding an MD5 signature, then Base64 and URL encoding, both over UTF-8.
 */
package com.alladex.pay.utility;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.net.URLCodec;

/**
 * 支付工具类，用于参数签名并编码
 */
public class ParamEncoder {

	public static String encode(Map<String, String> params,String keyValue) throws Exception {	
		StringBuilder str=new StringBuilder();	
		for(String key : params.keySet()) {
			if(str.length()>0){
				str.append("&");
			}
			str.append(key).append("^").append(params.get(key));
		}
		
		// The signature uses sorted key order, while the body keeps the map's own order; for {b=2,
		// a=1} the MD5 covers keyValue followed by a1b2.
		Map<String, String> tmap = new TreeMap<String, String>(params);
	    StringBuilder ss =new StringBuilder();
	    for (Object name : tmap.keySet()) {  
	    	ss.append(name).append(tmap.get(name));
	    }
	    String sign  =DigestUtils.md5Hex(keyValue+ss);		    
		String  ens= new String(Base64.encodeBase64((str.toString()+"&s^"+sign).getBytes("UTF-8")),"UTF-8");		
		URLCodec codec = new URLCodec(); 
		String urlencode=codec.encode(ens, "UTF-8");
		return urlencode;
	}
}
