/*
 * Holds configuration values that Spring injects from property placeholders and exposes through
 * read-only getters: JWT settings, storage location and image host, a domain prefix, and the
 * WeChat credentials and endpoints. No placeholder declares a default, so a missing key stops the
 * context from starting. WechatController reads the WeChat group on every request, so those values
 * are never copied elsewhere in the shown code.
 */
package com.pririra.customization.core;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 应用属性配置
 */
@Component
public class ApplicationProperties {

    @Value("${jwt.base64Security}")
    private String security;
    @Value("${jwt.issuer}")
    private String issuer;
    @Value("${jwt.expiration.minute}")
    private long expiration;
    @Value("${jwt.reset.interval.day}")
    private int resetInterval;
    @Value("${storage.path}")
    private String storagePath;
    @Value("${storage.image.ip}")
    private String storageImageIp;
    /**
     * Injected as an int, so a non-numeric property value fails at startup.
     */
    @Value("${storage.image.port}")
    private int storageImagePort;
    @Value("${domain.prefix}")
    private String domainPrefix;

    /**
     * 微信的参数
     */
    @Value("${wx.appId}")
    private String appId;

    @Value("${wx.appSecret}")
    private String appSecret;

    @Value("${wx.mchId}")
    private String mchId;

    /**
     * Signs outgoing WeChat requests and verifies callback signatures, so it must equal the value
     * the payment server signs with.
     */
    @Value("${wx.key}")
    private String key;

    @Value("${wx.webDomain}")
    private String webDomain;

    /**
     * Must contain the literal placeholders APPID, SECRET and CODE, which getOpenId replaces
     * textually.
     */
    @Value("${wx.oauthUrl}")
    private String oauthUrl;

    @Value("${wx.unifiedOrderUrl}")
    private String unifiedOrderUrl;

    public String getSecurity() {
        return security;
    }

    public String getIssuer() {
        return issuer;
    }

    public long getExpiration() {
        return expiration;
    }

    public int getResetInterval() {
        return resetInterval;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public String getStorageImageIp() {
        return storageImageIp;
    }

    public int getStorageImagePort() {
        return storageImagePort;
    }

    public String getDomainPrefix() {
        return domainPrefix;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getMchId() {
        return mchId;
    }

    public String getKey() {
        return key;
    }

    public String getWebDomain() { return webDomain; }

    public String getOauthUrl() {
        return oauthUrl;
    }

    public String getUnifiedOrderUrl() {
        return unifiedOrderUrl;
    }

}
