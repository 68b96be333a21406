package com.alrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The region lookups by id over the shipped "address" database, as the region pickers and address forms use them. */
@RunWith(RobolectricTestRunner.class)
public class AddressHelperTest {

	@Test
	public void findsEachLevelByIdAndNothingForAnUnknownId() {
		assertEquals("江苏省", AddressHelper.queryProvinceById(3).name);
		assertEquals("徐州市", AddressHelper.queryCityById(4).name);
		assertEquals(3, AddressHelper.queryCityById(4).province_id);
		assertEquals("铜山区", AddressHelper.queryDistrictById(8).name);
		assertEquals("铜山街道", AddressHelper.queryStreetById(15).name);
		assertNull(AddressHelper.queryProvinceById(99));
	}
}
