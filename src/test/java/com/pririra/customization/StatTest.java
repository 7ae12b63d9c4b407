/*
 * Checks the statistics endpoints and the daily and monthly tasks against orders the test creates
 * itself. partnerWithOrders builds a partner whose shop has one order per given day, and figures
 * builds the map the endpoints should return for it. The two task tests call doDayTask and
 * doMonthTask directly, then read the stored rows back through the day and month endpoints. The
 * expense test writes rows straight into the table with JdbcTemplate, so it needs no order flow.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pririra.customization.thread.DayStatThread;
import com.pririra.customization.thread.MonthStatThread;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Statistics, expense records and the two scheduled tasks. */
class StatTest extends ApiTest {

    @Autowired
    DayStatThread dayStatThread;

    @Autowired
    MonthStatThread monthStatThread;

    @Autowired
    JdbcTemplate jdbcTemplate;

    /** A partner with one order of the given number of white M shirts on each given day. */
    private String partnerWithOrders(Object... dayAndCount) throws Exception {
        Shop shop = shop(50);
        for (int i = 0; i < dayAndCount.length; i += 2) {
            data(addSingleOrder(shop.domain(), shop.account(), shop.addressId(), shop.goodsId(), dayAndCount[i] + " 10:00:00", "M", dayAndCount[i + 1]));
        }
        return shop.userId();
    }

    /**
     * Every shirt counts 69.0 toward the total and 20.0 toward the cost. For example, figures(2,
     * 3) gives orderTotal 207.0 and orderCost 60.0.
     */
    private static Map figures(int orderCount, int goodsCount) {
        return map("orderCount", orderCount, "goodsCount", goodsCount, "orderTotal", 69.0 * goodsCount, "orderCost", 20.0 * goodsCount);
    }

    @Test
    void todayAndTotalStatCountThePartnersOrders() throws Exception {
        LocalDate today = LocalDate.now();
        // Today holds 2 shirts and yesterday 1. The today stat must see only today's order, which
        // is figures(1, 2), while the total sees both, which is figures(2, 3).
        String userId = partnerWithOrders(today, 2, today.minusDays(1), 1);
        assertEquals(figures(1, 2), data(get("dataManage/getTodayStat", map("userId", userId, "checkTime", today.toString()))));
        Map total = data(get("dataManage/getTotalStat", map("userId", userId)));
        // The total response also carries userId, which figures has no entry for, so it is dropped
        // before the maps are compared.
        total.remove("userId");
        assertEquals(figures(2, 3), total);

        assertEquals("Token is invaild", anonymous(() -> get("dataManage/getTotalStat", map("userId", userId))).get("message"));
        // Each request below leaves out one parameter the endpoint needs (checkTime, userId,
        // endTime, statYear, limit) and must get code 400.
        assertEquals(400, get("dataManage/getTodayStat", map("userId", userId)).get("code"));
        assertEquals(400, get("dataManage/getTotalStat", map()).get("code"));
        assertEquals(400, get("dataManage/getDayStat", map("userId", userId, "startTime", "2026-01-01")).get("code"));
        assertEquals(400, get("dataManage/getMonthStat", map("userId", userId)).get("code"));
        assertEquals(400, get("dataManage/getExpenseRecord", map("userId", userId, "start", 0)).get("code"));
    }

    @Test
    void dailyTaskStoresYesterdaysFiguresForEveryPartner() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The orders fall on yesterday (2 shirts), the day before (1) and today (4). Only
        // yesterday's order may end up in the stored row.
        String userId = partnerWithOrders(yesterday, 2, yesterday.minusDays(1), 1, LocalDate.now(), 4);
        // This partner has no orders, yet it must still get a row with zero orders, so the task
        // writes a row for every partner.
        String idle = addPartner();
        dayStatThread.doDayTask();

        Map expected = figures(1, 2);
        expected.put("statDay", yesterday.toString());
        // The range runs from three days back to yesterday, and exactly one row must come back. So
        // the task wrote yesterday's row and nothing for the earlier days.
        String range = yesterday.minusDays(3).toString();
        assertEquals(List.of(expected), data(get("dataManage/getDayStat", map("userId", userId, "startTime", range, "endTime", yesterday.toString()))));
        List<Map> idleRows = data(get("dataManage/getDayStat", map("userId", idle, "startTime", range, "endTime", yesterday.toString())));
        assertEquals(0, idleRows.get(0).get("orderCount"));
    }

    @Test
    void monthlyTaskStoresLastMonthsFiguresForEveryPartner() throws Exception {
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        // Orders on the first and last day of last month test that both ends of the month count (2
        // orders, 3 shirts). The order on the first of this month must be left out.
        String userId = partnerWithOrders(lastMonth.withDayOfMonth(1), 1, lastMonth.withDayOfMonth(lastMonth.lengthOfMonth()), 2,
                LocalDate.now().withDayOfMonth(1), 4);
        monthStatThread.doMonthTask();

        Map expected = figures(2, 3);
        expected.put("statYear", String.valueOf(lastMonth.getYear()));
        // The month comes back as a two-digit string, so March is "03".
        expected.put("statMonth", String.format("%02d", lastMonth.getMonthValue()));
        assertEquals(List.of(expected), data(get("dataManage/getMonthStat", map("userId", userId, "statYear", lastMonth.getYear()))));
    }

    @Test
    void expenseRecordsComeWithTheirTotalAndAPage() throws Exception {
        String userId = addPartner();
        // Values go in by column position: an id, the partner, the amount and the time.
        jdbcTemplate.update("INSERT INTO t_expense_record VALUES (?, ?, 100, '2026-11-01 10:00:00'), (?, ?, 50, '2026-11-02 10:00:00')",
                unique("r"), userId, unique("r"), userId);
        // With limit 1 only one record comes back, but total still counts both.
        Map page = data(get("dataManage/getExpenseRecord", map("userId", userId, "start", 0, "limit", 1)));
        assertEquals(2, page.get("total"));
        List<Map> records = (List<Map>) page.get("expenseList");
        // The single record returned is the one from 2026-11-02 (amount 50), so records are
        // expected newest first.
        assertEquals(List.of(50.0), records.stream().map(r -> r.get("amount")).toList());
    }
}
