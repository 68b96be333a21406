/*
 * Feeds ToolUtil's two parsers the reply shapes the servers send. parseResult puts an object
 * message in getMapList, an array message in getResultList and a failure text in getMessage;
 * parseResultForPage reads total and rows. Text that is not JSON, and null, must give a failure,
 * not an exception.
 */
package com.alrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrirex.model.ActionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The servers' envelope as every screen reads it: {"success", "message"} and the paged {"total", "rows"}. */
@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {

	@Test
	public void parseResultReadsSuccessFailureAndUnreadableReplies() {
		ActionResult user = ToolUtil.parseResult("{\"success\":\"true\",\"message\":{\"MemberID\":\"1001\"}}");
		assertTrue(user.isSuccess());
		assertEquals("1001", user.getMapList().get("MemberID"));
		ActionResult cities = ToolUtil.parseResult("{\"success\":\"true\",\"message\":[{\"CityID\":\"3\"},{\"CityID\":\"4\"}]}");
		assertEquals("4", cities.getResultList().get(1).get("CityID"));
		ActionResult refused = ToolUtil.parseResult("{\"success\":\"false\",\"message\":\"用户名或密码错误\"}");
		assertFalse(refused.isSuccess());
		assertEquals("用户名或密码错误", refused.getMessage());
		// A server error code, the network warning text and null all end in the same generic
		// failure message, so screens can show getMessage without telling them apart.
		for (String unreadable : new String[] { "error:500", "网络连接异常，请检查手机网络！", null }) {
			ActionResult r = ToolUtil.parseResult(unreadable);
			assertFalse(unreadable, r.isSuccess());
			assertEquals("加载数据失败！", r.getMessage());
		}
	}

	@Test
	public void parseResultForPageReadsTheTotalAndTheRows() {
		ActionResult page = ToolUtil.parseResultForPage("{\"total\":12,\"rows\":[{\"ID\":\"1\"},{\"ID\":\"2\"}]}");
		assertTrue(page.isSuccess());
		assertEquals(12, page.getTotal());
		assertEquals("2", page.getResultList().get(1).get("ID"));
		// Here rows is a string holding a JSON array, which the page parser must unwrap like a
		// real array.
		ActionResult rowsAsText = ToolUtil.parseResultForPage("{\"total\":1,\"rows\":\"[{\\\"ID\\\":\\\"7\\\"}]\"}");
		assertEquals("7", rowsAsText.getResultList().get(0).get("ID"));
		ActionResult refused = ToolUtil.parseResultForPage("{\"success\":\"false\",\"message\":\"请先登录\"}");
		assertFalse(refused.isSuccess());
		assertEquals("请先登录", refused.getMessage());
		// An unreadable page still gives a total of 0 and an empty, non-null row list, so list
		// screens can iterate it.
		ActionResult unreadable = ToolUtil.parseResultForPage("error");
		assertFalse(unreadable.isSuccess());
		assertEquals(0, unreadable.getTotal());
		assertTrue(unreadable.getResultList().isEmpty());
	}
}
