/*
 * Issues signed JWTs for user ids and keeps two static maps, shared by every instance: the latest
 * token for each user, and the user for each token. createToken signs a token through JwtHelper
 * and records it, which drops that user's previous token. checkToken accepts a token only if its
 * signature and expiry pass and it is still the token recorded for its user, so a second login
 * makes older tokens fail. deleteToken clears both entries.
 */
package com.pririra.customization.authorization;

import com.pririra.customization.core.ApplicationProperties;
import com.pririra.customization.utils.JwtHelper;

import io.jsonwebtoken.ExpiredJwtException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TokenManager implements BaseTokenManager {
    @Autowired
    ApplicationProperties applicationProperties;
    private static Map<String, String> tokenCacheMap = new ConcurrentHashMap<>();
    private static Map<String, String> userCacheMap = new ConcurrentHashMap<>();

    @Override
    public Map createToken(String userId) {
        // 生成有效时间
        long tTLMillis = applicationProperties.getExpiration() * 60L * 1000L;
        // Expiration is configured in minutes, so a setting of 30 gives 30 × 60 × 1000 = 1,800,000
        // ms after now.
        Date expireTime = new Date(System.currentTimeMillis() + tTLMillis);
        Long timeStamp = expireTime.getTime();
        // The returned expireTime string is formatted in the server's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeStamp);
        // 生成token
        String token = JwtHelper.createJWT(applicationProperties.getIssuer(), expireTime, applicationProperties.getSecurity(), userId);
        save(token, userId);
        Map<String, Object> tokenMap = new HashMap<>();
        tokenMap.put("token", token);
        tokenMap.put("expireTime", time);
        return tokenMap;
    }

    @Override
    public boolean checkToken(String token) throws ServletException, IOException {
        if (null == token || token.isEmpty()) {
            return false;
        }
        Map tokenMap = verifyToken(token);
        if (null == tokenMap) {
            return false;
        }
        // The userId claim selects the user's current token. A token that verifies but was
        // replaced by a newer login fails the equals check.
        String userId = tokenMap.get("userId").toString();
        String cacheToken = userCacheMap.get(userId);
        if (!token.equals(cacheToken)) {
            return false;
        }
        return true;
    }

    @Override
    public void deleteToken(String token, String uId) {
        tokenCacheMap.remove(token);
        userCacheMap.remove(uId);
    }

    private void save(String newToken, String userId) {
        String oldToken = userCacheMap.get(userId);
        synchronized (this) {
            tokenCacheMap.put(newToken, userId);
            userCacheMap.put(userId, newToken);
        }
        // The previous token is removed from the token map, so only the newest token for each user
        // stays recorded.
        if (oldToken != null) {
            tokenCacheMap.remove(oldToken);
        }
    }

    /**
     * 获取token中注册信息
     */
    public Map verifyToken(String token) throws ServletException, IOException {
        // Any parse failure, expiry included, yields null, and checkToken treats null as an
        // invalid token.
        try {
            Map tokenMap = JwtHelper.parseJWT(token,applicationProperties.getSecurity());
            return tokenMap;
        } catch (ExpiredJwtException exp){
            return null;
        }catch (Exception e) {
            return null;
        }
    }
}
