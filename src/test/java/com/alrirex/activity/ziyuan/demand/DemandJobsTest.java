/*
 * Checks adding a demand with its class attributes, listing and searching my demands, and a
 * demand's detail. Tests log in through login, run their steps and compare the returned screen
 * text with the requests a Backend records.
 */
package com.alrirex.activity.ziyuan.demand;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a demand, my demands and a demand's detail. */
@RunWith(RobolectricTestRunner.class)
public class DemandJobsTest {

	private static Host login(String... steps) {
		Host host = Host.login();
		host.steps(steps);
		return host;
	}

	@Test
	public void aDemandIsAddedWithItsClassAttributes() {
		Backend backend = new Backend();
		Host host = login("open ziyuan.AddPreActivity", "click \"添加需求\"", "click \"行业分类：\"", "click \"男装\"");
		String screen = host.steps("type txtDemandName 定制工装", "type txtPriceRange 200-300元", "type txtValue:0 藏青", "click \"提交\"");
		// Submitting with the 尺码 attribute empty is refused by its name; picking 男装 loads that
		// class's attributes with ClassID=101.
		assertTrue(screen, screen.contains("txtEnterClassName: 时尚坊   男装") && screen.contains("txtKey: 尺码:") && screen.contains("[toast] 请输入尺码:信息"));
		assertTrue(backend.sent("/GetClassDemandAttr").get(0).contains("ClassID=101"));
		screen = host.steps("type txtValue:1 XL", "click \"提交\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.AddPreActivity") && screen.contains("[toast] 需求添加成功"));
		List<String> sent = backend.sent("/InsertDemand");
		// The insert sends the top class id as a form field and the attributes as JSON, such as
		// attribute 11 with the value XL.
		assertTrue(sent.toString(), sent.get(0).contains("EnterClassID=1&") && sent.get(0).contains("\"DemandAttrDesc\":\"XL\"")
				&& sent.get(0).contains("\"DemandAttrID\":\"11\""));
	}

	@Test
	public void myDemandsAreListedAndSearched() {
		Backend backend = new Backend();
		Host host = login("open ZiYuanActivity", "click \"我的需求\"");
		String screen = host.step("show");
		assertTrue(screen, screen.contains("row 0: 采购有机大米 | 5000-8000元 | 农副产品") && screen.contains("row 1: 门店装修设计"));
		screen = host.steps("type txtSearch 大米", "click \"搜索\"");
		assertTrue(screen, screen.contains("listView1: list of 2") && screen.contains("row 0: 采购有机大米"));
		List<String> sent = backend.sent("/GetDemandList");
		// The search goes to the server: the newest list request carries search=大米.
		assertTrue(sent.get(sent.size() - 1).contains("search=大米"));
	}

	@Test
	public void aDemandsDetailListsItsAttributes() {
		Host host = login("open ZiYuanActivity", "click \"我的需求\"");
		String screen = host.step("click \"采购有机大米\"");
		assertTrue(screen, screen.contains("txtPriceRange: ￥5000-8000元") && screen.contains("txtKey: 产地\n  txtValue: 东北") && screen.contains("txtKey: 包装"));
		// An unknown demand id ends in a not-found toast.
		assertTrue(host.step("open ziyuan.demand.MyDemandInfoActivity DemandID=899").contains("[toast] 需求不存在"));
	}
}
