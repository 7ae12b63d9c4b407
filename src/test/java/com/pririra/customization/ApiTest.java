/*
 * Shared base for the endpoint tests: each test logs in as admin, then drives the application
 * through MockMvc and turns every reply body into a Map, whatever its code. Helpers build fixtures
 * in the order the endpoints need: goods before a partner enables them, a partner's domain before
 * a customer registers under it, and a customer's account and shopCartId before an address or
 * order.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Calls the endpoints the way a client does (GET with a JSON "params", POST with a JSON body) on the
 * whole application, against the MariaDB that scripts/mariadb.sh starts. Ids are unique per run.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("stub")
public abstract class ApiTest {

    /**
     * Uploaded wherever an image is required; the tests check only the paths that come back, never
     * the stored bytes.
     */
    protected static final String IMG = "data:image/png;base64,iVBORw0KGgo=";
    /**
     * Jackson's default mapping reads whole JSON numbers as Integer and fractional ones as Double,
     * which is why prices are asserted as 69.0 and counts as 2.
     */
    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    /** Sent as the header "token" when not null: the admin's, from a login before each test. */
    protected String token;

    /**
     * JUnit makes a new instance for each test, so token is still null here and the login goes out
     * without the header.
     */
    @BeforeEach
    void loginAsAdmin() throws Exception {
        token = ((Map) data(post("userManage/login", map("userId", "admin", "pwd", "admin123")))).get("token").toString();
    }

    /** The reply of a call made without the token. */
    protected Map anonymous(Callable<Map> call) throws Exception {
        // The admin token is put back in finally, so a throwing call does not leave later calls
        // anonymous.
        String adminToken = token;
        token = null;
        try {
            return call.call();
        } finally {
            token = adminToken;
        }
    }

    /**
     * Pairs arguments as key then value, so an odd count throws ArrayIndexOutOfBoundsException;
     * LinkedHashMap keeps the JSON field order, while equals against reply maps ignores order.
     */
    protected static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    protected static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    protected Map get(String path, Object params) throws Exception {
        // The whole params object travels as a single JSON string in the query parameter params,
        // e.g. {"goodsId":"7"}.
        return call(MockMvcRequestBuilders.get("/" + path).param("params", JSON.writeValueAsString(params)));
    }

    protected Map post(String path, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post("/" + path).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.writeValueAsString(body)));
    }

    private Map call(MockHttpServletRequestBuilder request) throws Exception {
        if (token != null) {
            request.header("token", token);
        }
        // No code check happens here: error replies with codes such as 400 or 600 come back as
        // maps for the tests to assert on.
        return JSON.readValue(mvc.perform(request).andReturn().getResponse().getContentAsByteArray(), Map.class);
    }

    /** The data of a reply that must have succeeded. */
    protected static <T> T data(Map reply) {
        // The whole reply is the failure message, so a failing test shows the code and message the
        // server sent; the cast to T is unchecked.
        assertEquals(200, reply.get("code"), reply.toString());
        return (T) reply.get("data");
    }

    protected String addPartner() throws Exception {
        String userId = unique("p");
        data(post("userManage/addUser", map("userId", userId, "pwd", "pwd", "shopName", "店" + userId, "phone", "138")));
        return userId;
    }

    protected String domainOf(String userId) throws Exception {
        Map info = data(get("userManage/getUserInfo", map("userId", userId)));
        // The domain is whatever follows the text domain= in userDomain, e.g. a value ending in
        // ?domain=ab12 gives ab12.
        return info.get("userDomain").toString().split("domain=")[1];
    }

    /** Goods with cost 20 and prices 59/79: colour 1 in M and L, colour 2 in M, effect images but no back for colour 2. */
    protected String addGoods(int stockOfWhiteM) throws Exception {
        Map reply = post("goodsManage/addGoods", map("goodsName", "T恤", "goodsType", 1, "cost", 20,
                "singlePrice", 59, "doublePrice", 79, "description", "纯棉",
                "extraInfo", List.of(
                        map("color", 1, "detail", List.of(map("sizeId", "M", "stock", stockOfWhiteM), map("sizeId", "L", "stock", 5))),
                        map("color", 2, "detail", List.of(map("sizeId", "M", "stock", 3)))),
                "imageInfo", map("effectsImg", List.of(map("colorId", 1, "frontImg", IMG, "backImg", IMG), map("colorId", 2, "frontImg", IMG)),
                        "descriptImg", List.of(IMG, IMG))));
        return ((Map) data(reply)).get("goodsId").toString();
    }

    protected void enable(String goodsId, String userId, int singlePrice) throws Exception {
        // The double price is always the single one plus 20, e.g. 69 gives 89 and 75 gives 95.
        data(post("goodsManage/editGoodsInfo", map("goodsId", goodsId, "userId", userId, "status", 1,
                "singlePrice", singlePrice, "doublePrice", singlePrice + 20)));
    }

    /** A partner selling new goods at 69 (89 printed on both sides), with one customer and its address. */
    protected record Shop(String goodsId, String userId, String domain, String account, String shopCartId, String addressId) {
    }

    protected Shop shop(int stockOfWhiteM) throws Exception {
        String goodsId = addGoods(stockOfWhiteM);
        String userId = addPartner();
        enable(goodsId, userId, 69);
        String domain = domainOf(userId);
        String[] customer = addCustomer(domain);
        return new Shop(goodsId, userId, domain, customer[0], customer[1], addAddress(customer));
    }

    /** Registers a customer and returns its account and shopCartId. */
    protected String[] addCustomer(String domain) throws Exception {
        String account = unique("c");
        Map reply = post("commonManage/register", map("domain", domain, "account", account, "pwd", "pwd"));
        data(reply);
        // The register reply carries the new shopCartId in its message field, not in data.
        return new String[] {account, reply.get("message").toString()};
    }

    /** Adds an address for a customer given as its account and shopCartId. */
    protected String addAddress(String[] customer) throws Exception {
        data(post("commonManage/addOrderAddress", map("customerId", customer[0], "shopCartId", customer[1], "consignee", "张三",
                "address", "北京", "phone", "139", "postcode", "100000")));
        List<Map> addresses = data(get("commonManage/getOrderAddress", map("customerId", customer[0], "shopCartId", customer[1])));
        // A fresh customer has only this one address, so the first row is it.
        return addresses.get(0).get("addressId").toString();
    }

    /** A single order; sizes alternate sizeId and amount. */
    protected Map addSingleOrder(String domain, String account, String addressId, String goodsId, String insertTime,
            Object... sizes) throws Exception {
        // Sizes pair up like map's arguments, and the amounts sum into count so orderTotal matches
        // the shop price of 69, e.g. "M",2,"L",1 gives count 3 and orderTotal 207.
        List<Map> detail = new java.util.ArrayList<>();
        int count = 0;
        for (int i = 0; i < sizes.length; i += 2) {
            detail.add(map("sizeId", sizes[i], "amount", sizes[i + 1]));
            count += (Integer) sizes[i + 1];
        }
        // Colour 1 is fixed, so these orders always draw on white stock.
        return post("commonManage/addSingleOrder", map("domain", domain, "customerId", account, "addressId", addressId,
                "goodsId", goodsId, "goodsName", "T恤", "colorId", 1, "frontImg", IMG, "backImg", IMG, "printing", "1",
                "insertTime", insertTime, "orderTotal", 69 * count, "expectTime", "2026-12-30", "postFee", 0, "detail", detail));
    }

    /**
     * Returns -1 when the colour and size pair is absent; colorId is compared with equals against
     * the Integer Jackson reads.
     */
    protected int stock(String goodsId, int colorId, String sizeId) throws Exception {
        Map info = data(get("goodsManage/getGoodsInfo", map("goodsId", goodsId)));
        for (Map color : (List<Map>) info.get("extraInfo")) {
            for (Map size : (List<Map>) color.get("detail")) {
                if (color.get("color").equals(colorId) && size.get("sizeId").equals(sizeId)) {
                    return (Integer) size.get("stock");
                }
            }
        }
        return -1;
    }
}
