/*
 * Stand-in for WeChat's sign-in (OAuth access_token) and pay (unified order) servers, which can't be
 * reached here. It is not WeChat: a small local program for runs and tests, started with
 *     java stubs/WxStub.java [port] [properties file]
 * (defaults 18090 and src/main/resources/application.properties, whose wx.appId, wx.appSecret,
 * wx.mchId and wx.key it checks against). It listens on 127.0.0.1 and never sends a payment notice.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WxStub {

    static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    static final String[] ORDER_FIELDS = {"appid", "mch_id", "nonce_str", "body", "out_trade_no", "total_fee",
            "spbill_create_ip", "notify_url", "trade_type", "openid"};
    static Properties settings = new Properties();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
        String file = args.length > 1 ? args[1] : "src/main/resources/application.properties";
        try (InputStream in = new FileInputStream(file)) {
            settings.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sns/oauth2/access_token", WxStub::accessToken);
        server.createContext("/pay/unifiedorder", WxStub::unifiedOrder);
        server.start();
        System.out.println("WxStub listening on 127.0.0.1:" + port);
    }

    /** code -> openid; a wrong appid or secret, or a code used before, gets an errcode. */
    static void accessToken(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String code = query.getOrDefault("code", "");
        String body;
        if (!settings.getProperty("wx.appId").equals(query.get("appid"))
                || !settings.getProperty("wx.appSecret").equals(query.get("secret"))) {
            body = "{\"errcode\":40125,\"errmsg\":\"invalid appid or secret\"}";
        } else if (code.isEmpty() || !usedCodes.add(code)) {
            body = "{\"errcode\":40163,\"errmsg\":\"code been used or invalid\"}";
        } else {
            // The openid depends on the code, so every new code gives a new openid. WeChat gives
            // one user the same openid within an app whatever the code.
            String openId = "o" + md5(settings.getProperty("wx.appId") + code).substring(0, 27);
            body = "{\"access_token\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"expires_in\":7200,"
                    + "\"openid\":\"" + openId + "\",\"scope\":\"snsapi_base\"}";
        }
        reply(exchange, body);
    }

    /** Checks the signature and the fields of a unified order and answers a new prepay_id. */
    static void unifiedOrder(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> request;
        try {
            request = parseXml(exchange.getRequestBody().readAllBytes());
        } catch (Exception e) {
            reply(exchange, fail("XML_FORMAT_ERROR"));
            return;
        }
        String key = settings.getProperty("wx.key");
        // The request's sign_type is ignored and MD5 is always used. WeChat Pay v2 also accepts
        // HMAC-SHA256 when sign_type names it, and such a request fails here with SIGNERROR.
        if (!sign(request, key).equals(request.get("sign"))) {
            reply(exchange, fail("SIGNERROR"));
            return;
        }
        for (String field : ORDER_FIELDS) {
            if (request.getOrDefault(field, "").isEmpty()) {
                reply(exchange, fail("missing " + field));
                return;
            }
        }
        if (!settings.getProperty("wx.appId").equals(request.get("appid"))
                || !settings.getProperty("wx.mchId").equals(request.get("mch_id"))
                || !request.get("total_fee").matches("[1-9][0-9]*")) {
            reply(exchange, fail("PARAM_ERROR"));
            return;
        }
        SortedMap<String, String> result = new TreeMap<>();
        result.put("return_code", "SUCCESS");
        result.put("return_msg", "OK");
        result.put("result_code", "SUCCESS");
        result.put("appid", request.get("appid"));
        result.put("mch_id", request.get("mch_id"));
        result.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        result.put("trade_type", request.get("trade_type"));
        result.put("prepay_id", "wx" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8));
        result.put("sign", sign(result, key));
        StringBuilder xml = new StringBuilder("<xml>");
        result.forEach((k, v) -> xml.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        reply(exchange, xml.append("</xml>").toString());
    }

    static String fail(String message) {
        return "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[" + message + "]]></return_msg></xml>";
    }

    /** WeChat Pay v2: non-empty fields but sign, sorted, joined with &, then &key=..., MD5, upper case. */
    static String sign(Map<String, String> fields, String key) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(fields).forEach((k, v) -> {
            if (!"sign".equals(k) && v != null && !v.isEmpty()) {
                sb.append(k).append('=').append(v).append('&');
            }
        });
        return md5(sb.append("key=").append(key).toString()).toUpperCase();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseXml(byte[] xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }

    static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
