/*
 * Holds one unified-order request for WeChat Pay as plain mutable fields with no validation.
 * CommonUtil.buildParamMap copies every field into a key-sorted map under the gateway's parameter
 * names, getSign hashes that map, and sendDataToXml renders it as the XML body. Fields mirror the
 * gateway's underscored names, so only appId and openId need renaming on the way out.
 */
package com.pririra.customization.model;

/**
 * 微信统一下单参数
 */
public class WxpayParams {

    /**
     * 公众号id
     */
    private String appId;

    /**
     * 商户号
     */
    private String mch_id;

    /**
     * 支付结果通知地址
     */
    private String notify_url;

    /**
     * 交易类型
     */
    private String trade_type;

    /**
     * 设备号
     */
    private String device_info;

    /**
     * 商品描述
     */
    private String body;

    /**
     * 随机字符串
     */
    private String nonce_str;

    /**
     * 商户订单号
     */
    private String out_trade_no;

    /**
     * 订单金额（分）
     */
    private int total_fee;

    /**
     * 终端ip
     */
    private String spbill_create_ip;

    /**
     * 用户openId
     */
    private String openId;

    /**
     * 签名
     */
    private String sign;

    /**
     * Sent as appid, lower case, by CommonUtil.buildParamMap; getOpenId likewise becomes openid.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    /**
     * As a primitive the fee defaults to 0 and is always sent, e.g. 0 becomes "0", while an unset
     * String field stays null and is left out of both the XML and the signature.
     */
    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * getSign in CommonUtil skips the sign key, so whatever is stored here never feeds its own
     * digest.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
