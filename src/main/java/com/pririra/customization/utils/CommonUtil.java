/*
 * Static helpers for outbound HTTP calls, client addresses and the WeChat Pay XML exchange. For a
 * unified order, buildParamMap turns WxpayParams into a key-sorted map that getSign hashes with
 * the merchant key and sendDataToXml renders; httpsRequestToString makes a call, and xmlToMap or
 * parseXml read an XML reply. get32Id also names the files FileUtil writes, and nothing but the
 * logger is shared between calls.
 */
package com.pririra.customization.utils;

import com.pririra.customization.model.WxpayParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 公共工具类
 */
public class CommonUtil {

    private static final Logger LOG = LoggerFactory.getLogger(CommonUtil.class);

    /**
     * 生成32位id
     */
    public static String get32Id() {
        // A random UUID's 36-character text minus its four hyphens leaves 32 lowercase hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 发送http或https请求，返回响应内容
     * @param requestUrl 请求地址
     * @param requestMethod 请求方式（GET、POST）
     * @param outputStr 提交的数据
     */
    public static String httpsRequestToString(String requestUrl, String requestMethod, String outputStr) {
        try {
            // The cast holds for https too, since the https connection class extends
            // HttpURLConnection; other schemes fail the cast and end in the catch.
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setRequestMethod(requestMethod);
            conn.setDoInput(true);
            if (null != outputStr) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(outputStr.getBytes(StandardCharsets.UTF_8));
                }
            }
            // From status 400 upward the error stream is read, so the caller gets the server's
            // error body as text instead of an exception.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            in.transferTo(result);
            in.close();
            conn.disconnect();
            return result.toString(StandardCharsets.UTF_8);
        } catch (Exception e) {
            LOG.error("request " + requestUrl + " error", e);
            return null;
        }
    }

    /**
     * 获取客户端ip
     */
    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (null == ip || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        // Only the first comma-separated entry is kept and trimmed, e.g. a header of "a, b" yields
        // "a".
        return ip.split(",")[0].trim();
    }

    /**
     * 微信支付签名：参数名按字典序排列，去掉空值和sign，拼接key后MD5并转大写
     */
    public static String getSign(SortedMap<String, String> paramsMap, String key) {
        StringBuilder sb = new StringBuilder();
        // Entries come in the map's key order, which makes the string canonical; empty values and
        // the sign entry itself are dropped, so {appid=a, body=T, device_info=, sign=X} builds
        // "appid=a&body=T&" before the key.
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String value = entry.getValue();
            if (null != value && !value.isEmpty() && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append("=").append(value).append("&");
            }
        }
        // The key is appended last, outside the sorted order, giving e.g. "appid=a&body=T&key=K"
        // to hash.
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : digest) {
                // %02X writes two upper-case hex digits per byte, so byte -1 becomes FF and the
                // 16-byte digest becomes 32 characters.
                sign.append(String.format("%02X", b));
            }
            return sign.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 统一下单参数转为微信字段名的有序map
     */
    public static SortedMap<String, String> buildParamMap(WxpayParams wxpayParams) {
        // TreeMap keeps keys in String order for getSign and for the element order of
        // sendDataToXml; null fields stay as null entries.
        SortedMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("appid", wxpayParams.getAppId());
        paramsMap.put("mch_id", wxpayParams.getMch_id());
        paramsMap.put("notify_url", wxpayParams.getNotify_url());
        paramsMap.put("trade_type", wxpayParams.getTrade_type());
        paramsMap.put("device_info", wxpayParams.getDevice_info());
        paramsMap.put("body", wxpayParams.getBody());
        paramsMap.put("nonce_str", wxpayParams.getNonce_str());
        paramsMap.put("out_trade_no", wxpayParams.getOut_trade_no());
        paramsMap.put("total_fee", String.valueOf(wxpayParams.getTotal_fee()));
        paramsMap.put("spbill_create_ip", wxpayParams.getSpbill_create_ip());
        paramsMap.put("openid", wxpayParams.getOpenId());
        paramsMap.put("sign", wxpayParams.getSign());
        return paramsMap;
    }

    /**
     * 统一下单参数转为xml
     */
    public static String sendDataToXml(WxpayParams wxpayParams) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : buildParamMap(wxpayParams).entrySet()) {
            // Null values are skipped as in getSign, and elements follow the map's sorted key
            // order.
            if (null != entry.getValue()) {
                xml.append("<").append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                        .append("]]></").append(entry.getKey()).append(">");
            }
        }
        return xml.append("</xml>").toString();
    }

    /**
     * xml字符串转为map
     */
    public static Map<String, String> xmlToMap(String xml) throws Exception {
        return parseXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 解析xml输入流，取根节点下各子节点的文本
     */
    public static Map<String, String> parseXml(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        Map<String, String> resultMap = new HashMap<>();
        NodeList nodeList = root.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            // Only element children of the root are kept, each as its name and getTextContent,
            // which joins all text below it; a repeated tag name keeps the last value.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                resultMap.put(node.getNodeName(), node.getTextContent());
            }
        }
        return resultMap;
    }

    /**
     * 生成返回给微信的xml
     */
    public static String setXml(String returnCode, String returnMsg) {
        return "<xml><return_code><![CDATA[" + returnCode + "]]></return_code><return_msg><![CDATA[" + returnMsg
                + "]]></return_msg></xml>";
    }
}
