/*
 * Runs customers, carts and orders through the endpoints against shops built by ApiTest, checking
 * stock, totals and ownership by shopCartId. Prices follow from the fixtures: 69 per unit in the
 * shop and cost 20 per unit, so three units give a total of 207 and a cost of 60. Refusals are
 * checked on two sides, the reply code and the absence of any change, with JdbcTemplate and the
 * storage directory used to see that a refused order wrote no size rows and no image files.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;

/** Addresses, cart, orders and their management. */
class OrderTest extends ApiTest {

    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * The directory where uploaded images are written; its file count shows whether an order saved
     * any.
     */
    @Value("${storage.path}")
    String storagePath;

    private void addCartGoods(String shopCartId, String goodsId, int colorId, int amount) throws Exception {
        // insertTime ends in the colour id, so items of different colours get distinct times;
        // orderTotal is 69 per unit of size M.
        data(post("commonManage/addCartGoods", map("shopCartId", shopCartId, "goodsId", goodsId, "goodsName", "T恤",
                "colorId", colorId, "frontImg", IMG, "backImg", IMG, "printing", "1", "insertTime", "2026-12-01 10:00:0" + colorId,
                "orderTotal", 69 * amount, "detail", List.of(map("sizeId", "M", "amount", amount)))));
    }

    private Map cart(String shopCartId) throws Exception {
        return data(get("commonManage/getCartGoods", map("shopCartId", shopCartId)));
    }

    private Map orderInfo(Object orderId) throws Exception {
        return data(get("orderManage/getOrderInfo", map("orderId", orderId)));
    }

    private List<Map> addresses(String[] customer) throws Exception {
        return data(get("commonManage/getOrderAddress", map("customerId", customer[0], "shopCartId", customer[1])));
    }

    @Test
    void addressesAreAddedListedAndDeletedByTheirCustomerOnly() throws Exception {
        String[] customer = addCustomer("");
        String[] other = addCustomer("");
        // An address without a shopCartId or address fields is refused with 400.
        assertEquals(400, post("commonManage/addOrderAddress", map("customerId", customer[0], "consignee", "张三")).get("code"));
        String addressId = addAddress(customer);
        assertEquals("北京", addresses(customer).get(0).get("address"));
        assertEquals(400, post("commonManage/deleteOrderAddress", map()).get("code"));

        // without the customer's own shopCartId its addresses are neither listed nor deleted
        assertEquals(400, get("commonManage/getOrderAddress", map("customerId", customer[0])).get("code"));
        // Another customer's shopCartId lists nothing rather than failing.
        assertEquals(List.of(), data(get("commonManage/getOrderAddress", map("customerId", customer[0], "shopCartId", other[1]))));
        assertEquals(400, post("commonManage/deleteOrderAddress", map("addressId", addressId)).get("code"));
        // With another customer's shopCartId the delete reports success but removes nothing, as
        // the count of 1 shows.
        data(post("commonManage/deleteOrderAddress", map("addressId", addressId, "shopCartId", other[1])));
        assertEquals(1, addresses(customer).size());

        data(post("commonManage/deleteOrderAddress", map("addressId", addressId, "shopCartId", customer[1])));
        assertEquals(List.of(), addresses(customer));
    }

    @Test
    void cartListsItemsWithTotalsAndUnitPrices() throws Exception {
        String goodsId = addGoods(10);
        String shopCartId = addCustomer("")[1];
        addCartGoods(shopCartId, goodsId, 1, 2);
        addCartGoods(shopCartId, goodsId, 2, 1);
        Map cart = cart(shopCartId);
        // 2 white at 69 make 138 and 1 of colour 2 makes 69, for a cart total of 207.
        assertEquals(207.0, cart.get("cartTotal"));
        // The white item, added first, comes back first.
        Map first = ((List<Map>) cart.get("cartResult")).get(0);
        assertEquals(map("total", 138.0, "goodsCount", 2, "price", 69.0), map("total", first.get("total"),
                "goodsCount", first.get("goodsCount"), "price", first.get("price")));
        // Cart images are stored as new PNG files and returned as full addresses.
        assertTrue(first.get("frontXGPath").toString().matches("http://127.0.0.1:8088/\\w+\\.png"));

        data(post("commonManage/deleteCartGoods", map("cartRecordId", first.get("cartRecordId"))));
        // Removing the white item leaves only colour 2's 69.
        assertEquals(69.0, cart(shopCartId).get("cartTotal"));
    }

    @Test
    void singleOrderReducesStockCostsPerUnitAndRaisesTotals() throws Exception {
        Shop shop = shop(10);
        // Ordering 2 M and 1 L takes them from white stock: M falls from 10 to 8 and L from 5 to
        // 4.
        String orderId = data(addSingleOrder(shop.domain(), shop.account(), shop.addressId(), shop.goodsId(), "2026-12-01 10:00:00", "M", 2, "L", 1));
        assertEquals(8, stock(shop.goodsId(), 1, "M"));
        assertEquals(4, stock(shop.goodsId(), 1, "L"));
        Map address = (Map) orderInfo(orderId).get("addressResult");
        // orderCost is the goods cost times units, 20 × 3 = 60, and orderTotal is 69 × 3 = 207;
        // the order is credited to the partner that owns the domain.
        assertEquals(map("orderCost", 60.0, "goodsCount", 3, "orderTotal", 207.0, "userId", shop.userId()),
                map("orderCost", address.get("orderCost"), "goodsCount", address.get("goodsCount"),
                        "orderTotal", address.get("orderTotal"), "userId", address.get("userId")));
        Map totals = data(get("dataManage/getTotalStat", map("userId", shop.userId())));
        // The partner's stats hold just this order, since the partner is new.
        assertEquals(map("userId", shop.userId(), "orderCount", 1, "goodsCount", 3, "orderTotal", 207.0, "orderCost", 60.0), totals);

        String next = data(addSingleOrder(shop.domain(), shop.account(), shop.addressId(), shop.goodsId(), "2026-12-01 11:00:00", "M", 1));
        // Order ids are consecutive integers, so the next order's id is one more.
        assertEquals(Integer.parseInt(orderId) + 1, Integer.parseInt(next));
    }

    @Test
    void singleOrderShortOfStockIsRefusedAndLeavesNothing() throws Exception {
        String goodsId = addGoods(10);
        String[] customer = addCustomer("");
        String addressId = addAddress(customer);
        // Counting size rows and stored files before and after shows the refused order left
        // neither behind.
        String sizeRows = "SELECT COUNT(*) FROM t_order_size";
        int rows = jdbcTemplate.queryForObject(sizeRows, Integer.class);
        int images = new File(storagePath).list().length;
        // M wants 2 of 10 and fits, L wants 6 of 5 and does not.
        Map reply = addSingleOrder("", customer[0], addressId, goodsId, "2026-12-01 10:00:00", "M", 2, "L", 6);
        assertEquals(600, reply.get("code"));
        assertEquals("T恤L码库存不足,创建订单失败", reply.get("message"));
        // M stays at 10 although it was listed first and had enough, so no size is reduced when
        // any one falls short.
        assertEquals(10, stock(goodsId, 1, "M"));
        assertEquals(5, stock(goodsId, 1, "L"));
        assertEquals(rows, jdbcTemplate.queryForObject(sizeRows, Integer.class));
        assertEquals(images, new File(storagePath).list().length);
    }

    @Test
    void cartOrderTakesEveryItemCostsPerUnitAndEmptiesTheCart() throws Exception {
        Shop shop = shop(10);
        String domain = shop.domain();
        // One item of 2 white and one of 1 colour 2, both size M.
        addCartGoods(shop.shopCartId(), shop.goodsId(), 1, 2);
        addCartGoods(shop.shopCartId(), shop.goodsId(), 2, 1);

        String orderId = data(post("commonManage/addMultiOrder", map("shopCartId", shop.shopCartId(), "addressId", shop.addressId())));
        assertEquals(List.of(), cart(shop.shopCartId()).get("cartResult"));
        assertEquals(8, stock(shop.goodsId(), 1, "M"));
        // Each item takes its own colour's stock: white M 10 to 8, colour 2's M 3 to 2.
        assertEquals(2, stock(shop.goodsId(), 2, "M"));
        Map address = (Map) orderInfo(orderId).get("addressResult");
        // Cost and total cover both items: 3 units at 20 and at 69.
        assertEquals(60.0, address.get("orderCost"));
        assertEquals(207.0, address.get("orderTotal"));
        assertEquals(shop.account(), address.get("customerId"));

        List<Map> orders = data(get("commonManage/getOrderList", map("domain", domain, "customerId", shop.account(),
                "shopCartId", shop.shopCartId(), "status", 5)));
        // Status 5 lists this order and status 1 lists none.
        assertEquals(List.of(Integer.parseInt(orderId)), orders.stream().map(o -> o.get("orderId")).toList());
        assertTrue(orders.get(0).get("frontXGPath").toString().startsWith("http://127.0.0.1:8088/"));
        assertEquals(List.of(), data(get("commonManage/getOrderList", map("domain", domain, "customerId", shop.account(),
                "shopCartId", shop.shopCartId(), "status", 1))));
        // The customer's list needs its shopCartId, and another customer's shopCartId is refused
        // for the order detail.
        assertEquals(400, get("commonManage/getOrderList", map("domain", domain, "customerId", shop.account(), "status", 5)).get("code"));
        assertEquals(400, get("commonManage/getOrderDetail", map("domain", domain, "orderId", orderId, "shopCartId", addCustomer(domain)[1])).get("code"));

        Map detail = data(get("commonManage/getOrderDetail", map("domain", domain, "orderId", orderId, "shopCartId", shop.shopCartId())));
        List<Map> goods = (List<Map>) detail.get("goodsInfoResult");
        assertEquals(2, goods.size());
        // The detail groups goods by colour, so the white entry holds both M units.
        Map white = goods.stream().filter(g -> g.get("colorId").equals(1)).findFirst().get();
        assertEquals(map("buyCount", 2, "price", 69.0, "goodsTotalPrice", 138.0),
                map("buyCount", white.get("buyCount"), "price", white.get("price"), "goodsTotalPrice", white.get("goodsTotalPrice")));
        assertEquals(List.of(map("sizeId", "M", "sizeName", "165/88A", "buyCount", 2)), white.get("sizeList"));
    }

    @Test
    void cartOrderShortOfStockReducesNothingAndKeepsTheCart() throws Exception {
        String goodsId = addGoods(10);
        String shopCartId = addCustomer("")[1];
        addCartGoods(shopCartId, goodsId, 1, 2);
        addCartGoods(shopCartId, goodsId, 2, 4);
        // Colour 2 asks for 4 of 3; the refusal comes back even though addressId names no address.
        Map reply = post("commonManage/addMultiOrder", map("shopCartId", shopCartId, "addressId", "none"));
        assertEquals(600, reply.get("code"));
        // White M is untouched although its 2 fitted, and the cart keeps both items.
        assertEquals(10, stock(goodsId, 1, "M"));
        assertEquals(2, ((List) cart(shopCartId).get("cartResult")).size());
    }

    @Test
    void ordersAreManagedBySearchInfoAndStatus() throws Exception {
        Shop shop = shop(10);
        String userId = shop.userId();
        String orderId = data(addSingleOrder(shop.domain(), shop.account(), shop.addressId(), shop.goodsId(), "2026-12-01 10:00:00", "M", 1));

        // The new partner's list holds just this order.
        Map page = data(get("orderManage/getOrderList", map("userId", userId, "start", 0, "limit", 10)));
        assertEquals(1, page.get("total"));
        // For the admin, searching params with the order id narrows the list to this one.
        Map all = data(get("orderManage/getOrderList", map("userId", "admin", "params", orderId, "start", 0, "limit", 10)));
        assertEquals(1, all.get("total"));
        assertEquals(0, ((Map) data(get("orderManage/getOrderList", map("userId", userId, "params", "nothing-like-this")))).get("total"));
        assertEquals(400, get("orderManage/getOrderInfo", map()).get("code"));
        // Without an orderId, or with 1, the info request is refused.
        assertEquals(400, get("orderManage/getOrderInfo", map("orderId", 1)).get("code"));

        // postFee and expectTime are edited separately from the status.
        data(post("orderManage/editOrderInfo", map("orderId", orderId, "postFee", 12, "expectTime", "2027-01-05")));
        data(post("orderManage/editOrderStatus", map("orderId", orderId, "status", 2)));
        // An anonymous status change is refused, so the status read back stays 2.
        assertEquals("Token is invaild", anonymous(() -> post("orderManage/editOrderStatus", map("orderId", orderId, "status", 3))).get("message"));
        Map info = orderInfo(orderId);
        Map address = (Map) info.get("addressResult");
        assertEquals(map("postFee", 12.0, "expectTime", "2027-01-05", "status", 2, "consignee", "张三"),
                map("postFee", address.get("postFee"), "expectTime", address.get("expectTime"), "status", address.get("status"),
                        "consignee", address.get("consignee")));
        Map goods = ((List<Map>) info.get("goodsInfoResult")).get(0);
        // The single M unit gives buyCount 1 and a goods total of 69.
        assertEquals(map("buyCount", 1, "goodsTotalPrice", 69.0), map("buyCount", goods.get("buyCount"), "goodsTotalPrice", goods.get("goodsTotalPrice")));
    }
}
