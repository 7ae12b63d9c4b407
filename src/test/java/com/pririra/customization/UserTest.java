/*
 * Drives the customer and partner endpoints end to end: customer registration and login by domain,
 * partner login with token checks, admin changes to a partner, and the customer search list. Token
 * validity is read straight from BaseTokenManager, so logout is checked without another request.
 * The stored logo is checked on disk under storage.path, which the logo URL's path is resolved
 * against.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pririra.customization.authorization.BaseTokenManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/** Customers and partners. */
class UserTest extends ApiTest {

    @Autowired
    BaseTokenManager baseTokenManager;

    @Value("${storage.path}")
    String storagePath;

    /**
     * Searches by account and asserts exactly one match, so the account passed must be unique, as
     * unique("c") makes it.
     */
    private Map customer(String account) throws Exception {
        Map page = data(get("userManage/getCustomerList", map("params", account, "start", 0, "limit", 10)));
        assertEquals(1, page.get("total"));
        return ((List<Map>) page.get("result")).get(0);
    }

    @Test
    void customerRegistersOnceAndLogsInWithItsPassword() throws Exception {
        String userId = addPartner();
        String domain = domainOf(userId);
        String account = unique("c");
        // Registration returns the new shopCartId in the message field, not in data.
        Map registered = post("commonManage/register", map("domain", domain, "account", account, "pwd", "pwd"));
        data(registered);
        String shopCartId = registered.get("message").toString();
        assertEquals(32, shopCartId.length());

        // A second registration with the same account is refused even with an empty domain and
        // another password, so accounts clash whatever the domain.
        Map again = post("commonManage/register", map("domain", "", "account", account, "pwd", "x"));
        assertEquals(map("code", 400, "message", "账户已存在", "data", null), again);
        assertEquals(400, post("commonManage/login", map("domain", domain, "account", account, "pwd", "bad")).get("code"));
        // With pwd missing, registration must fail with code 400.
        assertEquals(400, post("commonManage/register", map("domain", domain, "account", account)).get("code"));

        Map login = post("commonManage/login", map("domain", domain, "account", account, "pwd", "pwd"));
        assertEquals(200, login.get("code"));
        // Login returns the same shopCartId that registration gave.
        assertEquals(shopCartId, login.get("message"));
        // The customer belongs to the partner whose domain it registered under.
        assertEquals(userId, customer(account).get("userId"));
        assertNotNull(customer(account).get("loginTime"));

        // A customer registered with an empty domain is listed under userId "admin".
        String adminCustomer = addCustomer("")[0];
        assertEquals("admin", customer(adminCustomer).get("userId"));
    }

    @Test
    void partnerLogsInAndItsTokenStopsPassingAfterLogout() throws Exception {
        // The admin login reports flag true, while a partner login reports false.
        Map admin = data(post("userManage/login", map("userId", "admin", "pwd", "admin123")));
        assertEquals(true, admin.get("flag"));
        // Stores the admin token in the inherited token field.
        token = admin.get("token").toString();
        // A wrong password on this login gives 500, not the 400 the customer login gives.
        assertEquals(500, post("userManage/login", map("userId", "admin", "pwd", "wrong")).get("code"));

        String userId = addPartner();
        Map login = data(post("userManage/login", map("userId", userId, "pwd", "pwd")));
        assertEquals(false, login.get("flag"));
        assertEquals("", login.get("logoPic"));
        assertNotNull(login.get("expireTime"));
        // This local token shadows the field, so the logout below sends the partner's token.
        String token = login.get("token").toString();
        assertTrue(baseTokenManager.checkToken(token));

        mvc.perform(MockMvcRequestBuilders.get("/userManage/logout").header("token", token));
        assertFalse(baseTokenManager.checkToken(token));
    }

    @Test
    void adminManagesPartners() throws Exception {
        String userId = addPartner();
        // Adding a userId that already exists gives 400 and a fixed message.
        assertEquals(map("code", 400, "message", "用户账号已存在", "data", null),
                post("userManage/addUser", map("userId", userId, "pwd", "x")));

        Map page = data(get("userManage/getUserList", map()));
        Map listed = ((List<Map>) page.get("result")).stream().filter(u -> userId.equals(u.get("userId"))).findFirst().get();
        // Each partner's userDomain is the index page URL with a 32-digit hex domain.
        assertTrue(listed.get("userDomain").toString().matches("http://127.0.0.1:8080/index.html\\?domain=[0-9a-f]{32}"));
        // Without start and limit, the list holds every partner, so total equals the number of
        // rows.
        assertEquals(((List) page.get("result")).size(), page.get("total"));

        data(post("userManage/editUserInfo", map("userId", userId, "shopName", "新店名", "logoPic", IMG)));
        Map info = data(get("userManage/getUserInfo", map("userId", userId)));
        assertEquals("新店名", info.get("shopName"));
        String logo = info.get("logoPic").toString();
        assertTrue(logo.startsWith("http://127.0.0.1:8088/"), logo);
        // Stripping the scheme, host and port from the logo URL leaves a path that must name a
        // file under storage.path.
        assertTrue(new File(storagePath, logo.substring("http://127.0.0.1:8088".length())).isFile());
        // a logo without the data-URL prefix is stored too, and an empty one clears it
        data(post("userManage/editUserInfo", map("userId", userId, "logoPic", IMG.split(",")[1])));
        data(post("userManage/editUserInfo", map("userId", userId, "logoPic", "")));

        // Without updateTime the password reset is refused with 400.
        assertEquals(400, post("userManage/resetPwd", map("userId", userId, "pwd", "new")).get("code"));
        assertEquals("Token is invaild", anonymous(() -> post("userManage/resetPwd", map("userId", userId, "pwd", "x", "updateTime", "2026-12-01 10:00:00"))).get("message"));
        assertEquals("Token is invaild", anonymous(() -> post("userManage/deleteUser", map("userId", userId))).get("message"));
        data(post("userManage/resetPwd", map("userId", userId, "pwd", "new", "updateTime", "2026-12-01 10:00:00")));
        // The new password works, and the logo cleared above comes back as an empty string.
        assertEquals("", ((Map) data(post("userManage/login", map("userId", userId, "pwd", "new")))).get("logoPic"));

        data(post("userManage/deleteUser", map("userId", userId)));
        // After deletion the partner's login fails with 500.
        assertEquals(500, post("userManage/login", map("userId", userId, "pwd", "new")).get("code"));
    }

    @Test
    void customerListIsNarrowedBySearchText() throws Exception {
        String domain = domainOf(addPartner());
        String first = addCustomer(domain)[0];
        addCustomer(domain);
        // Given limit 1, the page has one row, while total counts every customer. Total is at
        // least 2 because other tests may add more.
        Map all = data(get("userManage/getCustomerList", map("start", 0, "limit", 1)));
        assertEquals(1, ((List) all.get("result")).size());
        assertTrue((Integer) all.get("total") >= 2);
        // The customerId of a registered customer equals the account it registered with.
        assertEquals(first, customer(first).get("customerId"));
    }
}
