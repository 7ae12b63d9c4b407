/*
 * Checks DateUtil against fixed inputs: compareDateWithDate returns -1 or 1 by order,
 * getLastYearMonth lists the previous calendar year from January, and getMonthBetweenTwoDays
 * includes both end months.
 */
package com.pririra.customization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pririra.customization.utils.DateUtil;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The date helpers. */
class DateUtilTest {

    @Test
    void datesAreComparedAndMonthsListedRightToTheEnd() {
        assertEquals(-1, DateUtil.compareDateWithDate("2026-01-01 00:00:00", "2026-02-01 00:00:00"));
        assertEquals(1, DateUtil.compareDateWithDate("2026-02-01 00:00:00", "2026-01-01 00:00:00"));

        Map october = DateUtil.getLastYearMonth().get(9);
        // Last year is derived from the current year, so October runs from the 1st to the 31st of
        // that year whenever the test runs.
        int lastYear = Integer.parseInt(DateUtil.getNowTime("yyyy")) - 1;
        assertEquals(Map.of("lastYearMonthStart", lastYear + "-10-01", "lastYearMonthEnd", lastYear + "-10-31"), october);

        List<Map> months = DateUtil.getMonthBetweenTwoDays("2026-03-15", "2026-05-10");
        assertEquals(List.of("2026-03", "2026-04", "2026-05"), months.stream().map(m -> m.get("DATE")).toList());
    }
}
