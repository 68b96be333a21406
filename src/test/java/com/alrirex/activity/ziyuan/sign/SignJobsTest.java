/*
 * Checks my companies under the fourth tab and signing companies from the home tab: filtering by
 * status and industry class, applying, uploading documents and the class picker. Each test logs in
 * through login, walks screens by text steps, and checks the returned screen text and, through a
 * Backend, the posted requests.
 */
package com.alrirex.activity.ziyuan.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My companies (攒钱 tab) and signing companies (the home tab's 签约企业). */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {

	private static Host login(String... steps) {
		Host host = Host.login();
		host.steps(steps);
		return host;
	}

	@Test
	public void myCompaniesShowTheirSigningState() {
		Host host = login("click tabButton4", "click \"企业管理\"");
		String screen = host.step("show");
		// Each row shows the company, its signing state and its contact with the phone in
		// brackets.
		assertTrue(screen, screen.contains("row 0: 徐州云谷食品有限公司 | 成功入驻 | 陈一(13800000011)") && screen.contains("| 签约失败 |"));
		screen = host.steps("click \"添加企业\"", "click \"推荐企业\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.CompanyAddActivity"));
	}

	@Test
	public void signingCompaniesAreFilteredByStatusAndClass() {
		Backend backend = new Backend();
		Host host = login("click \"签约企业\"");
		String screen = host.steps("click \"全部状态\"", "click \"签约待审核\"");
		assertTrue(screen, screen.contains("txtTitle: 签约待审核") && screen.contains("listView1: list of 2") && screen.contains("row 0: 彭城便利店"));
		// The 签约待审核 filter is sent as status=A.
		assertTrue(backend.last("/EnterSigning").contains("status=A"));
		screen = host.steps("back", "click \"签约企业\"", "click \"行业分类\"");
		assertTrue(screen, screen.contains("txtTypeFirst: 时尚坊") && screen.contains("txtTypeFirst: 美食街"));
		screen = host.step("click \"茶饮\"");
		assertTrue(screen, screen.contains("row 0: 云龙湖茶社 | 正在申请"));
		// Picking 茶饮 filters by its class id, 202.
		assertTrue(backend.last("/EnterSigning").contains("EnterpriseClass=202"));
	}

	@Test
	public void aCompanyIsAppliedForAndTheServersRefusalShown() {
		Backend backend = new Backend();
		Host host = login("click \"签约企业\"", "click \"鼓楼五金店\"", "click \"申请签约\"");
		String screen = host.step("click \"确定\"");
		// A refusal stays on CompanyInfoActivity as a toast with no dialog left open; a success
		// returns to the list.
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.sign.CompanyInfoActivity") && screen.contains("[toast] 该企业已被其他人申请")
				&& !screen.contains("[dialog]"));
		screen = host.steps("back", "click \"徐州老味道餐饮店\"", "click \"申请签约\"", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.sign.CompanyListActivity") && screen.contains("[toast] 申请签约成功，锁定时间24小时！"));
		assertTrue(backend.last("/My_Office/Signing").contains("Phone=13800000021"));
	}

	@Test
	public void signingDocumentsAreUploadedAndSubmitted() {
		Backend backend = new Backend();
		Host host = login("click \"签约企业\"", "click \"云龙湖茶社\"", "click \"行业分类：\"", "click \"茶饮\"", "type txtTaxLicense TX320302001",
				"type txtRegNumber RN556677", "type txtBusinessLicense BL998877");
		String screen = host.step("click \"提交签约资料\"");
		assertTrue(screen, screen.contains("txtEnterClassName: 美食街   茶饮") && screen.contains("[toast] 请选择服务协议照片"));
		// Each of the four document pictures is picked from the gallery and uploaded on its own,
		// hence four upload requests.
		for (String picture : new String[] { "fuwuxieyi", "yingyezhizhao", "shuiwudengji", "jigoudaima" }) {
			host.steps("click " + picture, "click \"相册\"", "pick src/test/resources/xz/card.jpg");
		}
		screen = host.steps("click \"提交签约资料\"", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.ziyuan.sign.CompanyListActivity") && screen.contains("[toast] 签约成功，请等待审核"));
		assertEquals(4, backend.sent("/UploadSigningEnterprisePic").size());
		String sent = backend.last("/My_Office/Audit");
		// The audit request carries an uploaded path and the chosen class 202, along with the
		// district and phone.
		assertTrue(sent, sent.contains("TaxLicensePic=/Uploads/Signing/TaxLicensePic.jpg") && sent.contains("ChildEnterClassID=202")
				&& sent.contains("DistrictID=320302") && sent.contains("Phone=13800000022"));
	}

	@Test
	public void theIndustryClassesShowTheirNames() {
		String screen = new Host(null).launch().step("open ziyuan.sign.SelectTypeActivity");
		// Class names show as plain names; the raw id|name form never reaches the screen.
		assertTrue(screen, screen.contains("txtTypeFirst: 时尚坊") && screen.contains("(lineBreakLayout): 男装") && !screen.contains("1|时尚坊"));
	}
}
