/*
 * Plain JUnit checks of the app's rules, with no Android runtime: interest bit masks, VIP bits,
 * age and star sign from a birth time in millis, and the labels for the wanted age and height
 * ranges.
 */
package cn.com.tx.aus.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

import cn.com.tx.aus.dao.enums.InterestWrap;
import cn.com.tx.aus.dao.enums.InterestWrap.InterestEnum;

public class RulesTest {

	@Test
	public void interestsDecodeFromBits() {
		// 5 is binary 101, so bits 0 and 2 give TRAVEL then MUSIC; 10 (binary 1010) sets bits 1
		// and 3, and their names are joined by a space.
		assertEquals(Arrays.asList(InterestEnum.TRAVEL, InterestEnum.MUSIC), InterestWrap.rstToInterests(5));
		assertEquals("电影 美食", InterestWrap.getInterestDesc(10));
	}

	@Test
	public void vipBits() {
		// 6 (110) passes the SVIP check, 3 (011) fails it, and null is accepted and gives false.
		assertTrue(VipUtil.isSvipUser(6));
		assertFalse(VipUtil.isSvipUser(3));
		assertFalse(VipUtil.isSvipUser(null));
		assertTrue(VipUtil.isCoinUser(5));
		assertFalse(VipUtil.isCoinUser(0));
	}

	@Test
	public void ageCountsOnlyPassedBirthdays() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -25);
		// A birthday 25 years ago but one day ahead has not come yet this year, so the age is 24;
		// one day earlier it has passed, giving 25.
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(24, DateUtil.birth2Age(c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_MONTH, -2);
		assertEquals(25, DateUtil.birth2Age(c.getTimeInMillis()));
	}

	@Test
	public void starSignByDay() {
		// The sign changes between March 20 and March 21.
		assertEquals("双鱼座", DateUtil.getStarByBirth(day(3, 20)));
		assertEquals("白羊座", DateUtil.getStarByBirth(day(3, 21)));
		assertEquals("摩羯座", DateUtil.getStarByBirth(day(12, 22)));
	}

	@Test
	public void wantRanges() {
		assertEquals("20-30岁", AusUtil.getWantAge(20, 30));
		// Both 0 and null leave a side open: a lower bound alone gives ">", an upper bound alone
		// gives "<", and neither gives the no-limit label.
		assertEquals(">160cm", AusUtil.getWantHeight(160, 0));
		assertEquals("<30岁", AusUtil.getWantAge(null, 30));
		assertEquals("不限", AusUtil.getWantHeight(null, null));
	}

	private static long day(int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time of day, so each date starts at midnight; months are zero-based,
		// hence month - 1.
		c.clear();
		c.set(1990, month - 1, day);
		return c.getTimeInMillis();
	}
}
