/*
 * Creates and checks HS256-signed JWTs whose custom payload holds a userId. createJWT turns the
 * Base64 secret into an HMAC key, sets the typ and alg headers, puts in the claims, then the
 * expiry, issuer and issue time, and signs. parseJWT decodes the same Base64 secret, checks the
 * token and returns its claims as a map. Both methods must get the same secret string, or the
 * signature check fails.
 */
package com.pririra.customization.utils;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.security.Key;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

/**
 * jwt 辅助类
 *
 */
public class JwtHelper {


	/**
	 * 创建令牌，payload 中放入 userId
	 *
	 * @return
	 */
	public static String createJWT(String iss,Date exp,String base64Security,String userId) {
		SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;//这个是签名使用的算法，一定要和头部那边的alg一样，否则验签的时候会一直报错。
		// The secret is Base64-decoded into raw key bytes; getJcaName gives HmacSHA256 for HS256.
		Key signingKey = new SecretKeySpec(DatatypeConverter.parseBase64Binary(base64Security), signatureAlgorithm.getJcaName());
		JwtBuilder builder = Jwts.builder();
		/*不能在自定义的Claims中定义iss,sub等值，它们是保留字段。
			如果claims中包含有iss或sub等字段和setClaims重复时，
			则会被setClaims中的覆盖。*/
        Date nowDate=new Date();
		/**
		 * 这里是自定义 payload
		 */
	    Map selfMsg= new HashMap();
	    selfMsg.put("userId",userId);
	    // setClaims replaces the whole claims map, so it must come before setExpiration, setIssuer
	    // and setIssuedAt; if it came after them, those standard fields would be lost.
	    builder.setHeaderParam("typ","JWT")
                //头部的alg和typ是固定的，所以在生成的时候，直接放进去就行了
                .setHeaderParam("alg","HS256")
                //在payload中可以自行定义许多参数
				.setClaims(selfMsg)
                //设置过期时间
				.setExpiration(exp)
                //发行人
				.setIssuer(iss)
                //设置发行时间
				.setIssuedAt(nowDate)
				.signWith(signatureAlgorithm, signingKey);//这里也是同样，alg一样，key必须一样，否则验签的时候会一直报错。
		return builder.compact();
	}

	
	  /**
     * 解密方法
     *
     * @param jwt
     * @return
     */
    public static Map<String,Object> parseJWT(String jwt,String base64Security){
        //签名密钥以 base64 解码后的字节设置
        JwtParser jwtParser = Jwts.parser().setSigningKey(DatatypeConverter.parseBase64Binary(base64Security));
        //验证签名并解析令牌
        Jws<Claims> claimsJws = jwtParser.parseClaimsJws(jwt);
        //获得的信息是一个map,自定义的和预定义的
        Map<String,Object> tokenMap = (Map<String, Object>) claimsJws.getBody();
        // Claims is itself a Map, so the cast keeps userId together with the exp, iss and iat
        // fields. An expired or badly signed token throws before this point.
        return tokenMap;
    }
}
