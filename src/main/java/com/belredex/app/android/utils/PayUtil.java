/*
 * Builds request URLs for a remote payment API and pulls values out of its JSONP replies. Each
 * pack method follows the same steps. It fills a URL template that holds fulu* placeholder tokens,
 * builds a separate plaintext of session and order fields, encrypts it with aesEncrypt under the
 * caller's password and hex-encodes it with bytesToHexString. It then swaps the session values,
 * the hex ciphertext and the plaintext length into the placeholders. getTokenIDURL reads the token
 * field that the pay builders take as tokenid, and getWeiXinPay and getQQPay read fields from
 * purchase replies. No instance state is kept.
 */
package com.belredex.app.android.utils;

import android.util.Base64;

import com.belredex.app.tools.Log;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PayUtil
{
	
	public static String fuluuuid = "078F2F91-6E23-499C-9999-A493EE3A7B74";
	/**
	 * Builds the token-request URL. openkey is URL-encoded only inside the encrypted plaintext,
	 * while the URL placeholder receives it as given. msg_len is the plaintext's character count
	 * before padding: a 50-character content gives msg_len=50, while aesEncrypt pads to 64 bytes
	 * and the hex string is 128 characters.
	 */
	public static String packTokenIDURL(String openid, String openkey, String password) throws Exception
	{
		String topenkey = URLEncoder.encode(openkey);
		String url = "http://api.unipay.qq.com/v1/r/1450000186/mobile_get_token?openid=fuluopenid&openkey=fuluopenkey&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&from_h5=1&r=0.10160486376844347&encrypt_msg=fuluencrypt_msg&msg_len=fulumsg_len&format=jsonp_token1&from_https=1";
		String content = "openid=" + openid + "&openkey=" + topenkey + "&session_id=uin&session_type=skey";
		int msg_len = content.length();
		byte[] encryptResult = aesEncrypt(content,password);
		String encrypt_msg = bytesToHexString(encryptResult);
		// If aesEncrypt fails it returns null, bytesToHexString passes the null on, and replaceAll
		// for fuluencrypt_msg throws a NullPointerException, so an unusable password surfaces here
		// as an exception rather than as a null result.
		return url.replaceAll("fuluopenid", openid).replaceAll("fuluopenkey", openkey).replaceAll("fuluencrypt_msg",encrypt_msg ).replaceAll("fulumsg_len", ""+msg_len);
	}
	
	/**
	 * Returns the value under the token key, not a URL; a missing key makes JSONObject throw a
	 * JSONException.
	 */
	public static String getTokenIDURL(String content) throws Exception
	{
		String  jsonstr = removeJSONP(content);
		JSONObject jo = new JSONObject(jsonstr);
		return jo.getString("token");
	}
	
	// 去掉JSONP回调包装，取出括号内的JSON
	private static String removeJSONP(String content)
	{ 
		// Keeps what lies between the first '(' and the last ')', e.g. cb({"token":"x"}) gives
		// {"token":"x"}. With no '(' start is -1 and the cut begins at 0; with no ')' substring
		// throws StringIndexOutOfBoundsException.
		int start = content.indexOf("(");
		int end = content.lastIndexOf(")");
		return content.substring(start + 1,end);
	}
	
	/**
	 * Here the URL receives the encoded openkey, unlike packTokenIDURL. number goes into both the
	 * URL and the encrypted plaintext, while uuid and account (as provide_uin) go only into the
	 * URL.
	 */
	public static String packWeiXinUrl( String openid,String openkey,String password,String tokenid,String account,
		      String number,String uuid) throws Exception
		    {
		     String topenkey = URLEncoder.encode(openkey);
		     String url = 
		    		 "https://api.unipay.qq.com/v1/r/1450000186/mobile_save?zoneid=1&pay_method=wechat&buy_quantity=" + number + 
		    				 "&accounttype=qb&token_id=fulutoken_id&service_name=Q%E5%B8%81&from_h5=1&h5_mb_url=http%3A%2F%2Fpay.qq.com%2Fh5%2Fmb_callback.shtml&provide_uin=fuluprovide_uin&wx_direct_pay=2&wx_publice_pay=1&discountid=&cft_type=tokenid&biz_appid=YOUR_WECHAT_APP_ID&pushtype=NodeJS&uuid=" + uuid +
		    				 "&format=jsonp_buy1&pfkey=pfkey&openid=fuluopenid&openkey=fuluopenkey&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&encrypt_msg=fuluencrypt_msg&msg_len=fulumsg_len";
		     String content = "token_id=" + tokenid + "&openid=" + openid + "&openkey=" + topenkey + 
		       "&session_id=uin&session_type=skey&zoneid=1&pay_method=wechat&buy_quantity=" + number + "&mb_pwd=&pay_id=&auth_key=&card_value=&accounttype=qb";
		     int msg_len = content.length();
		     byte[] encryptResult = aesEncrypt(content,password);
		     String encrypt_msg = bytesToHexString(encryptResult);
		     return url.replaceAll("fuluopenid", openid).replaceAll("fulutoken_id", tokenid).replaceAll("fuluopenkey", topenkey)
			 .replaceAll("fuluprovide_uin", account).replaceAll("fuluencrypt_msg", encrypt_msg)
			 .replaceAll("fulumsg_len", "" + msg_len);
		    }
		    /**
		     * goodNo becomes a path segment of the URL. The cleaned service_code goes into both
		     * URL and plaintext, while service_name is inserted into the URL as given and is not
		     * encrypted.
		     */
		    public static String packWeiXinUrlOther(String openid,String openkey,String password,String tokenid,String account,
		      String number,String goodNo,String service_code,String service_name,String uuid) throws Exception
		    {
		     String topenkey = URLEncoder.encode(openkey);
		     String servicecode = service_code.replace(" ", ""); 
		     // Spaces are removed first and trim then strips remaining edge whitespace such as
		     // tabs: " ab c\t" becomes "abc".
		     String servicecode1 = servicecode.trim();
		     String url = "https://api.unipay.qq.com/v1/r/" + goodNo + "/mobile_save_month?zoneid=1&pay_method=wechat&buy_quantity=" + number + "&service_code=" + servicecode1 + 
		    "&token_id=fulutoken_id&service_name=" + service_name +
		    "&from_h5=1&h5_mb_url=http%3A%2F%2Fpay.qq.com%2Fh5%2Fmb_callback.shtml&provide_uin=fuluprovide_uin&wx_direct_pay=2&wx_publice_pay=1&discountid=&cft_type=tokenid&biz_appid=YOUR_WECHAT_APP_ID&pushtype=NodeJS&uuid=" + uuid + "&format=jsonp_buy1&pfkey=pfkey&openid=fuluopenid&openkey=fuluopenkey&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&encrypt_msg=fuluencrypt_msg&msg_len=fulumsg_len";
		     String content = "token_id=" + tokenid + "&openid=" + openid + "&openkey=" + topenkey + "&session_id=uin&session_type=skey&zoneid=1&pay_method=wechat&buy_quantity=" + number + "&mb_pwd=&pay_id=&auth_key=&card_value=&service_code=" + servicecode1;
		    
		     int msg_len = content.length();

		     byte[] encryptResult = aesEncrypt(content,password);
		     String encrypt_msg = bytesToHexString(encryptResult);

		     return url.replaceAll("fuluopenid", openid).replaceAll("fulutoken_id", tokenid).replaceAll("fuluopenkey", topenkey).replaceAll("fuluprovide_uin", account).replaceAll("fuluencrypt_msg", encrypt_msg).replaceAll("fulumsg_len", "" + msg_len);
		    }
		    /**
		     * Returns wx_info.wx_sign from the reply; if either key is missing a JSONException is
		     * thrown.
		     */
		    public static String getWeiXinPay(String content) throws Exception
		    {
		     String jsonstr = removeJSONP(content);
		     JSONObject jo = new JSONObject(jsonstr);
		     JSONObject jo2 = jo.getJSONObject("wx_info");
		     String cfturl = jo2.getString("wx_sign");
		     return cfturl;
		    }
	
	/**
	 * Encrypts with AES in ECB mode without padding, so the plaintext is first zero-filled to
	 * whole 16-byte blocks. sKey's bytes are the key and must be 16, 24 or 32 bytes long;
	 * otherwise init throws, the exception is caught and null is returned. An empty string gives a
	 * zero-length result, which bytesToHexString turns into null.
	 */
	public static byte[] aesEncrypt(String sSrc, String sKey) throws Exception {  //加密
		 byte[] result = null;
		  String iv = sKey;
		      try { Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding"); int blockSize =  cipher.getBlockSize(); byte[] dataBytes = sSrc.getBytes(); 
		      int plaintextLength = dataBytes.length; if (plaintextLength % blockSize != 0) {
		        // Rounds up to the next multiple of blockSize: 50 bytes becomes 50 + (16 - 2) =
		        // 64, while 48 stays 48; the extra bytes of the new array are zero.
		        plaintextLength = plaintextLength + (blockSize - plaintextLength % blockSize); 
		      } byte[] plaintext = new byte[plaintextLength]; System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
		           javax.crypto.spec.SecretKeySpec keyspec = new javax.crypto.spec.SecretKeySpec(sKey.getBytes(), "AES"); javax.crypto.spec.IvParameterSpec ivspec = new javax.crypto.spec.IvParameterSpec(iv.getBytes());
		           cipher.init(Cipher.ENCRYPT_MODE, keyspec); result = cipher.doFinal(plaintext);
		           }
		           catch (Exception e) {
		        	   e.printStackTrace(); result = null; }
		  return result; }

	
	
	/**
	 * Reverses aesEncrypt: hex-decodes data and decrypts under the same key rules. Zero bytes
	 * added as padding stay in the returned string as trailing NUL characters. Any failure, such
	 * as a wrong key length or ciphertext that is not whole 16-byte blocks, is caught and yields
	 * null.
	 */
	public static String desEncrypt(String data, String key) throws Exception
	{
		String result = null;
		try
		{
			byte[] encrypted1 = hexStringToBytes(data);
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			javax.crypto.spec.SecretKeySpec keyspec = new javax.crypto.spec.SecretKeySpec(key.getBytes(), "AES");
			cipher.init(Cipher.DECRYPT_MODE, keyspec);
			byte[] original = cipher.doFinal(encrypted1);
			result = new String(original);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = null;
		}
		return result;
	}
	
	/**
	 * Writes two lowercase hex digits per byte, e.g. {0x0A, (byte)0xFF} gives "0aff". A null or
	 * empty array gives null, not an empty string.
	 */
	public static String bytesToHexString(byte[] src){   
	    StringBuilder stringBuilder = new StringBuilder("");
	    String result = null;
	    if (src == null || src.length <= 0) {   
	    	result = null;  
	    }
	    else
	    {
	    	 for (int i = 0; i < src.length; i++) {   
	 	        // Masking maps a negative byte such as -1 to 255, so toHexString yields "ff"
	 	        // instead of "ffffffff".
	 	        int v = src[i] & 0xFF;   
	 	        String hv = Integer.toHexString(v);   
	 	        // Values below 16 produce one digit, so a leading 0 keeps every byte at two
	 	        // characters.
	 	        if (hv.length() < 2) {   
	 	            stringBuilder.append(0);   
	 	        }   
	 	        stringBuilder.append(hv);   
	 	    }   
	 	    result = stringBuilder.toString();  
	    }
	   return result; 
	}   

	/**
	 * Reads the string in pairs after uppercasing, so case does not matter. An odd length drops
	 * the last character: "0a1" gives {0x0A}. null or "" gives null.
	 */
	public static byte[] hexStringToBytes(String hexString) {
		byte[] result = null;
		if ((hexString == null) || hexString.equals(""))
		{
			result = null;
		}
		else
		{
			hexString = hexString.toUpperCase();
			int length = hexString.length() / 2;
			char[] hexChars = hexString.toCharArray();
			result = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				// High digit shifted left four bits, OR the low digit: "A5" gives 10 << 4 | 5 =
				// 0xA5. A character outside 0-9 and A-F maps to -1, so a bad low digit makes the
				// whole byte 0xFF.
				result[i] = ((byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[(pos + 1)])));
			}
		}
		return result;
	}
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
	
	//QQ钱包
	public static String packQQUrl( String openid,String openkey,String password,String tokenid,String account,
		      String number,String uuid) throws Exception
		    {
		     // Bank-method counterpart of packWeiXinUrl, with pay_method=bank and wx_publice_pay=0
		     // in the URL and pay_method=bank in the plaintext.
		     String topenkey = URLEncoder.encode(openkey);
		     String url = "https://api.unipay.qq.com/v1/r/1450000186/mobile_save?zoneid=1&pay_method=bank&buy_quantity=" + number + 
		        "&accounttype=qb&token_id=fulutoken_id&service_name=Q%E5%B8%81&from_h5=1&h5_mb_url=http%3A%2F%2Fpay.qq.com%2Fh5%2Fmb_callback.shtml&provide_uin=fuluprovide_uin&wx_direct_pay=2&wx_publice_pay=0&discountid=&cft_type=tokenid&biz_appid=YOUR_WECHAT_APP_ID&pushtype=NodeJS&uuid=" + uuid +
		        "&format=jsonp_buy1&openid=fuluopenid&openkey=fuluopenkey&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&encrypt_msg=fuluencrypt_msg&msg_len=fulumsg_len";
		     
		     // Logged before substitution, so the log shows the placeholder tokens rather than the
		     // session values.
		     Log.i("fulu", "url---"+url);
		     String content = "token_id=" + tokenid + "&openid=" + openid + "&openkey=" + topenkey + 
		       "&session_id=uin&session_type=skey&zoneid=1&pay_method=bank&buy_quantity=1"+"&mb_pwd=&pay_id=&auth_key=&card_value=&accounttype=qb";
		     int msg_len = content.length();
		     byte[] encryptResult = aesEncrypt(content,password);
		     String encrypt_msg = bytesToHexString(encryptResult);
		     return url.replaceAll("fuluopenid", openid).replaceAll("fulutoken_id", tokenid).replaceAll("fuluopenkey", topenkey)
			 .replaceAll("fuluprovide_uin", account).replaceAll("fuluencrypt_msg", encrypt_msg)
			 .replaceAll("fulumsg_len", "" + msg_len);
		    }

		 /**
		  * Bank-method counterpart of packWeiXinUrlOther, with the same service_code cleaning and
		  * placement.
		  */
		 public static String packQQUrlOther(String openid,String openkey,String password,String tokenid,String account,
		      String number,String goodNo,String service_code,String service_name,String uuid) throws Exception
		    {
		     String topenkey = URLEncoder.encode(openkey);
		     String servicecode = service_code.replace(" ", ""); 
		     String servicecode1 = servicecode.trim();
		     String url = "https://api.unipay.qq.com/v1/r/" + goodNo + "/mobile_save_month?zoneid=1&pay_method=bank&buy_quantity=" + number + "&service_code=" + servicecode1 + 
		    "&token_id=fulutoken_id&service_name=" + service_name +
		    "&from_h5=1&h5_mb_url=http%3A%2F%2Fpay.qq.com%2Fh5%2Fmb_callback.shtml&provide_uin=fuluprovide_uin&wx_direct_pay=2&wx_publice_pay=0&discountid=&cft_type=tokenid&biz_appid=YOUR_WECHAT_APP_ID&pushtype=NodeJS&uuid=" + uuid + "&format=jsonp_buy1&openid=fuluopenid&openkey=fuluopenkey&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&encrypt_msg=fuluencrypt_msg&msg_len=fulumsg_len";
		    
		     
		     String content = "token_id=" + tokenid + "&openid=" + openid + "&openkey=" + topenkey + 
		       "&session_id=uin&session_type=skey&zoneid=1&pay_method=bank&buy_quantity=" + number  +
		       "&mb_pwd=&pay_id=&auth_key=&card_value=&service_code=" + servicecode1;
		     
		     int msg_len = content.length();
		     byte[] encryptResult = aesEncrypt(content,password);
		     String encrypt_msg = bytesToHexString(encryptResult);

		     return url.replaceAll("fuluopenid", openid).replaceAll("fulutoken_id", tokenid).replaceAll("fuluopenkey", topenkey)
			.replaceAll("fuluprovide_uin", account).replaceAll("fuluencrypt_msg", encrypt_msg)
			.replaceAll("fulumsg_len", "" + msg_len);
		    }

		  /**
		   * Takes info.cfturl from the reply, wraps it between a fixed prefix and suffix,
		   * Base64-encodes that URL, URL-encodes the Base64 text and appends it to an mqqapi
		   * scheme link.
		   */
		  public static String getQQPay(String content) throws Exception
		    {
		     String url_prefix = "https://myun.tenpay.com/mqq/pay/index.shtml?_wv=1027&app_jump=1&t="; String str = "&schema=&schema_url=&offerid=1450000186";

		     String jsonstr = removeJSONP(content);
		     JSONObject jo = new JSONObject(jsonstr);
		     JSONObject jo2 = jo.getJSONObject("info");

		     String t = jo2.getString("cfturl");
		     url_prefix = url_prefix + t + str;

		     // Base64.DEFAULT breaks lines every 76 characters and ends with a newline. URLEncoder
		     // then turns each newline into %0A and each '+', '/' or '=' into a percent escape.
		     url_prefix = Base64.encodeToString(url_prefix.getBytes(), Base64.DEFAULT);
		     String ret = "mqqapi://forward/url?src_type=web&version=1&url_prefix=" + URLEncoder.encode(url_prefix);;

		     return ret;
	} 
		     public static String checkPayResult(String openid,String openkey,String password)
		     {
		      String url = "https://api.unipay.qq.com/v1/r/1450000186/get_pay_result?zoneid=1&pay_method=bank&buy_quantity=1&accounttype=qb&token_id=fulutoken_id&service_name=Q%E5%B8%81&from_h5=1&h5_mb_url=http%3A%2F%2Fpay.qq.com%2Fh5%2Fmb_callback.shtml&provide_uin=fuluprovide_uin&wx_direct_pay=2&wx_publice_pay=0&discountid=&cft_type=tokenid&biz_appid=YOUR_WECHAT_APP_ID&pushtype=NodeJS&format=jsonp_buy1&openid=fuluopenid&openkey=fuluopenkey&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&encrypt_msg=fuluencrypt_msg&msg_len=fulumsg_len";
		      return url;
		     }
		     public static String packINFOURL(String userAccount,String userSKey,String password)
		     {
		      // Nothing is encrypted here, and account and key are placed in the query exactly as
		      // given, without URL encoding.
		      String url = "https://api.unipay.qq.com/v1/r/1450000186/wechat_query?cmd=4&format=jsonp__getQqacctYue1&openid=" + userAccount + "&openkey=" + userSKey + "&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&from_h5=1&webversion=stdV0.1";
		      return url;
		     }
		     public static String packINFOURL2(String userAccount, String userSKey, String password)
		     {
		      // Same as packINFOURL except that cmd=7.
		      String url = "https://api.unipay.qq.com/v1/r/1450000186/wechat_query?cmd=7&format=jsonp__getQqacctYue1&openid=" + userAccount + "&openkey=" + userSKey + "&session_id=uin&session_type=skey&pf=vip_m-2199-html5&pfkey=pfkey&from_h5=1&webversion=stdV0.1";
		      return url;
		}


}
