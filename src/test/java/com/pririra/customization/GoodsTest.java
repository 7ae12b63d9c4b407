/*
 * Exercises goods management and the shop front on fresh goods and partners. Admin goods carry
 * base prices; a partner gets its own status and prices per goods through editGoodsInfo, and its
 * shop front, reached by domain, lists only goods it has enabled, at its own price. Lists are
 * searched by id rather than counted, except where a new partner's shop holds one item.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/** Goods management and the shop front. */
class GoodsTest extends ApiTest {

    private static Optional<Map> find(List<Map> goodsList, String goodsId) {
        // Matches on the reply's goodsId with String.equals, so the id must come back as a JSON
        // string.
        return goodsList.stream().filter(g -> goodsId.equals(g.get("goodsId"))).findFirst();
    }

    private Map managed(String userId, String goodsId) throws Exception {
        Map page = data(get("goodsManage/getGoodsList", map("userId", userId)));
        // With no start or limit the page must hold every row that total counts; get() then fails
        // the test if the goods is missing.
        assertEquals(((List) page.get("result")).size(), page.get("total"));
        return find((List<Map>) page.get("result"), goodsId).get();
    }

    private List<Map> shopFront(String domain, int goodsType) throws Exception {
        return (List<Map>) ((Map) data(get("commonManage/getGoodsList", map("domain", domain, "goodsType", goodsType)))).get("goodsList");
    }

    @Test
    void addedGoodsComeBackWithColoursSizesStockAndImages() throws Exception {
        String goodsId = addGoods(10);
        Map info = data(get("goodsManage/getGoodsInfo", map("goodsId", goodsId)));
        assertEquals("T恤", info.get("goodsName"));
        assertEquals(List.of(map("color", 1, "detail", List.of(map("sizeId", "M", "stock", 10), map("sizeId", "L", "stock", 5))),
                map("color", 2, "detail", List.of(map("sizeId", "M", "stock", 3)))), info.get("extraInfo"));
        assertEquals(2, ((List) info.get("scImageInfo")).size());
        List<Map> effects = (List<Map>) info.get("xgImageInfo");
        assertTrue(effects.get(0).get("backXGPath").toString().startsWith("http://127.0.0.1:8088/"));
        // Colour 2 was added without a back image, so its back path is an empty string rather than
        // absent.
        assertEquals("", effects.get(1).get("backXGPath"));

        Map asAdmin = managed("admin", goodsId);
        assertEquals(59.0, asAdmin.get("singlePrice"));
        assertFalse(asAdmin.containsKey("status"));
        assertEquals(((List<Map>) info.get("scImageInfo")).get(0).get("goodsPicPath"), asAdmin.get("goodsPicPath"));
    }

    @Test
    void partnerStatusAndPricesAreStoredThenUpdated() throws Exception {
        String goodsId = addGoods(10);
        String userId = addPartner();
        Map before = managed(userId, goodsId);
        // Before enabling, a partner sees the goods with status 0 and an empty singlePrice, not
        // the admin price.
        assertEquals(0, before.get("status"));
        assertEquals("", before.get("singlePrice"));

        enable(goodsId, userId, 69);
        assertEquals(69.0, managed(userId, goodsId).get("singlePrice"));
        // A second edit overwrites the partner's row rather than adding one: 75 gives doublePrice
        // 95, while the admin still sees 59.
        enable(goodsId, userId, 75);
        Map after = managed(userId, goodsId);
        assertEquals(1, after.get("status"));
        assertEquals(95.0, after.get("doublePrice"));
        assertEquals(59.0, managed("admin", goodsId).get("singlePrice"));
    }

    @Test
    void baseInfoEditUpdatesSizesAddsNewOnesAndEffectImagesPerGoods() throws Exception {
        String first = addGoods(10);
        String second = addGoods(10);
        // Editing two goods the same way shows that each keeps its own sizes and images.
        for (String goodsId : List.of(first, second)) {
            data(post("goodsManage/editBaseGoodsInfo", map("goodsId", goodsId, "goodsName", "卫衣", "goodsType", 2, "cost", 30,
                    "singlePrice", 99, "doublePrice", 129, "description", "加绒",
                    "extraInfo", List.of(map("color", 1, "detail", List.of(map("sizeId", "M", "stock", 7), map("sizeId", "XL", "stock", 2)))),
                    "imageInfo", map("effectsImg", List.of(map("colorId", 2, "backImg", IMG), map("colorId", 3, "frontImg", IMG)),
                            "descriptImg", List.of(IMG)))));
        }
        Map info = data(get("goodsManage/getGoodsInfo", map("goodsId", second)));
        assertEquals("卫衣", info.get("goodsName"));
        // Sizes merge: M is updated from 10 to 7, L keeps its 5 though it is not sent, and XL is
        // appended.
        assertEquals(List.of(map("sizeId", "M", "stock", 7), map("sizeId", "L", "stock", 5), map("sizeId", "XL", "stock", 2)),
                ((Map) ((List) info.get("extraInfo")).get(0)).get("detail"));
        List<Map> effects = (List<Map>) info.get("xgImageInfo");
        // Effect images merge by colour: colour 2 gains a back image and colour 3 is added after
        // the existing ones.
        assertEquals(List.of(1, 2, 3), effects.stream().map(e -> e.get("colorId")).toList());
        assertTrue(effects.get(1).get("backXGPath").toString().startsWith("http://"));
        assertTrue(effects.get(2).get("frontXGPath").toString().startsWith("http://"));
        // The one new description image is added to the two existing ones.
        assertEquals(3, ((List) info.get("scImageInfo")).size());
    }

    @Test
    void picturesAndGoodsAreDeleted() throws Exception {
        String goodsId = addGoods(10);
        List<Map> pictures = (List<Map>) ((Map) data(get("goodsManage/getGoodsInfo", map("goodsId", goodsId)))).get("scImageInfo");
        data(post("goodsManage/deleteGoodsPic", map("goodsPicId", pictures.get(0).get("goodsPicId"))));
        assertEquals(pictures.subList(1, 2), ((Map) data(get("goodsManage/getGoodsInfo", map("goodsId", goodsId)))).get("scImageInfo"));

        // Without the token the delete is refused, so the goods still shows in the admin front.
        assertEquals("Token is invaild", anonymous(() -> post("goodsManage/deleteGoods", map("goodsId", goodsId))).get("message"));
        assertTrue(find(shopFront("", 0), goodsId).isPresent());
        data(post("goodsManage/deleteGoods", map("goodsId", goodsId)));
        assertTrue(find(shopFront("", 0), goodsId).isEmpty());
    }

    @Test
    void shopFrontShowsAdminGoodsOrThePartnersEnabledGoodsAtItsPrice() throws Exception {
        String goodsId = addGoods(10);
        String userId = addPartner();
        String domain = domainOf(userId);
        // An empty domain is the admin front, listing goods of type 1 at the base price.
        assertEquals(59.0, find(shopFront("", 1), goodsId).get().get("singlePrice"));
        // A partner's front omits goods it has not enabled.
        assertTrue(find(shopFront(domain, 0), goodsId).isEmpty());

        enable(goodsId, userId, 69);
        Map front = data(get("commonManage/getGoodsList", map("domain", domain, "goodsType", 0)));
        assertEquals(69.0, find((List<Map>) front.get("goodsList"), goodsId).get().get("singlePrice"));
        assertEquals(userId, ((Map) front.get("userInfo")).get("userId"));
        // Type 0 included this type 1 goods and type 2 does not; the new partner has enabled only
        // this one, so its type 1 list holds one item.
        assertTrue(find(shopFront(domain, 2), goodsId).isEmpty());
        assertEquals(1, shopFront(domain, 1).size());
        assertEquals(400, get("commonManage/getGoodsList", map("domain", "no-such-domain", "goodsType", 0)).get("code"));
    }

    @Test
    void shopGoodsInfoGivesPriceImagesAndTheChosenColoursSizes() throws Exception {
        Shop shop = shop(10);
        String goodsId = shop.goodsId();
        String domain = shop.domain();

        Map info = data(get("commonManage/getGoodsInfo", map("goodsId", goodsId, "domain", domain, "colorId", 2)));
        // doublePrice 89 is the partner's 69 plus 20, and the sizes are only colour 2's, named
        // from the size dictionary.
        assertEquals(89.0, info.get("doublePrice"));
        assertEquals(List.of(map("sizeId", "M", "sizeName", "165/88A", "stock", 3)), info.get("sizeList"));
        assertEquals(2, ((List) info.get("imageList")).size());
        // Without a domain or colorId the reply has no sizeList.
        assertNull(((Map) data(get("commonManage/getGoodsInfo", map("goodsId", goodsId, "domain", "")))).get("sizeList"));

        Map detail = data(get("commonManage/getGoodsDetail", map("goodsId", goodsId, "domain", domain)));
        assertEquals("纯棉", detail.get("description"));
        assertEquals(2, ((List) detail.get("scImageList")).size());
    }
}
