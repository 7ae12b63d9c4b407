/*
 * Reads the seeded dictionary rows and the service phone through the shop endpoints.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Dictionaries and the service phone. */
class DictionaryTest extends ApiTest {

    @Test
    void dictionariesComeBackWithTheirSeededRows() throws Exception {
        List<Map> colors = data(get("commonManage/getColor", map()));
        // contains relies on map equality, so each seeded row must match with exactly these keys
        // and values.
        assertTrue(colors.contains(map("colorId", 1, "colorName", "白色", "colorValue", "#FFFFFF")), colors.toString());
        List<Map> types = data(get("commonManage/getClothesType", map()));
        assertTrue(types.contains(map("typeId", 1, "typeName", "T恤")), types.toString());
        List<Map> sizes = data(get("commonManage/getClothesSize", map()));
        // Sizes come back in seeded order, S first, six in all.
        assertEquals("S", sizes.get(0).get("sizeId"));
        assertEquals(6, sizes.size());
    }

    @Test
    void phoneIsTheAdminsForAnEmptyDomainAndTheDomainIsRequired() throws Exception {
        // An empty domain gives the admin's phone, while a missing domain key and an unknown
        // domain are both refused with 400.
        Map phone = data(get("commonManage/getPhone", map("domain", "")));
        assertEquals("400-800-8000", phone.get("phone"));
        assertEquals(400, get("commonManage/getPhone", map()).get("code"));
        assertEquals(400, get("commonManage/getPhone", map("domain", "no-such-domain")).get("code"));
    }
}
