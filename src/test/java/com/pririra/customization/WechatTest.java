/*
 * Tests the WeChat openId, prepay and payment-notice endpoints against WxStub, started as a
 * separate Java process on port 18090 before any test and destroyed after all of them. The sign
 * method rebuilds WeChat Pay's MD5 signature with wx.key. It is used both to check the paySign the
 * application returns and to sign the notices posted to /wxpay/notify. status reads an order's
 * status back through the customer order list, so each notice's effect can be checked.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** WeChat openId, prepay and payment notice, against the stand-in stubs/WxStub.java on the port application-stub.properties names. */
class WechatTest extends ApiTest {

    private static Process stub;

    @Value("${wx.key}")
    String key;

    @BeforeAll
    static void startStub() throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // Runs the stub's source file with the current JDK's java launcher, relative to the
        // working directory.
        stub = new ProcessBuilder(java, "stubs/WxStub.java", "18090").inheritIO().start();
        // Tries to connect up to 100 times, 200 ms apart, which is about 20 seconds. The first
        // connection that succeeds ends the wait.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 18090)) {
                return;
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        throw new IllegalStateException("stubs/WxStub.java did not start");
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    /**
     * Sorts the fields by name, joins them as k=v&, appends key=, and takes the MD5. %032X keeps
     * leading zeros in uppercase hex. Unlike the stub, this skips no empty value and no "sign"
     * field, so callers must pass the fields without their signature.
     */
    private String sign(Map<String, String> fields) throws Exception {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(fields).forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032X", new BigInteger(1, md5));
    }

    /**
     * Wraps each field in CDATA, appends the given sign, and returns the raw reply body, so a
     * reply that is not XML still reaches the assertions.
     */
    private String notice(Map<String, String> fields, String sign) throws Exception {
        StringBuilder xml = new StringBuilder("<xml>");
        fields.forEach((k, v) -> xml.append('<').append(k).append("><![CDATA[").append(v).append("]]></").append(k).append('>'));
        xml.append("<sign>").append(sign).append("</sign></xml>");
        return mvc.perform(MockMvcRequestBuilders.post("/wxpay/notify").content(xml.toString()))
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    void codeGivesAnOpenIdOnce() throws Exception {
        String code = unique("code");
        Map openId = data(get("wxpay/getOpenId", map("code", code)));
        // The stub's openid is "o" plus 27 word characters.
        assertTrue(openId.get("openId").toString().matches("o\\w{27}"), openId.toString());
        // A code is accepted only once, so the second call with it gets the application's code
        // error.
        assertEquals("code参数错误", get("wxpay/getOpenId", map("code", code)).get("message"));
        assertEquals("参数输入不全", get("wxpay/getOpenId", map()).get("message"));
    }

    @Test
    void prepayDataIsSignedWithTheKey() throws Exception {
        Map<String, String> prepay = data(get("wxpay/getPrepayData", map("openId", "o-test", "orderId", unique(""),
                "goodsDetail", "T恤", "totalFee", 6900)));
        assertTrue(prepay.get("package").matches("prepay_id=wx\\w+"), prepay.toString());
        assertEquals("MD5", prepay.get("signType"));
        // paySign is removed first, because sign would otherwise include it in the text it hashes.
        String paySign = prepay.remove("paySign");
        assertEquals(sign(prepay), paySign);
    }

    @Test
    void signedNoticeMarksTheOrderPaidAndABadOneChangesNothing() throws Exception {
        String goodsId = addGoods(10);
        String[] customer = addCustomer("");
        String orderId = data(addSingleOrder("", customer[0], addAddress(customer), goodsId, "2026-12-01 10:00:00", "M", 1));
        Map<String, String> fields = new TreeMap<>(Map.of("return_code", "SUCCESS", "result_code", "SUCCESS",
                "out_trade_no", orderId, "total_fee", "6900", "transaction_id", unique("42")));

        // Uppercase hex never contains X, so replacing the first character always breaks the
        // signature. The order must then stay at status 0.
        assertTrue(notice(fields, "X" + sign(fields).substring(1)).contains("SIGNERROR"));
        assertEquals(0, status(customer, orderId));
        assertTrue(notice(fields, sign(fields)).contains("<return_code><![CDATA[SUCCESS]]>"));
        assertEquals(1, status(customer, orderId));

        // A FAIL notice with an empty sign is still answered with SUCCESS and OK.
        String failed = notice(Map.of("return_code", "FAIL"), "");
        assertTrue(failed.contains("SUCCESS") && failed.contains("OK"), failed);
    }

    /**
     * Finds the order by id among the customer's orders and returns its status. The orderId is
     * compared through toString.
     */
    private Object status(String[] customer, String orderId) throws Exception {
        List<Map> orders = data(get("commonManage/getOrderList", map("domain", "", "customerId", customer[0], "shopCartId", customer[1], "status", 5)));
        return orders.stream().filter(o -> orderId.equals(o.get("orderId").toString())).findFirst().get().get("status");
    }
}
