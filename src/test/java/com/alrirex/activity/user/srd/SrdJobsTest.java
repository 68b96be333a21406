/*
 * Robolectric tests for the car club member home, opened from the 爱车 entry on tab 1. They cover
 * the home's city and oil prices, the car record, the member list, booking a service slot, and the
 * bookings list with cancelling and rating. home logs in, opens the page and stores the Host in
 * the host field that later steps use. Each test checks screen text with has and the parameters of
 * requests the shared Backend saw.
 */
package com.alrirex.activity.user.srd;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;
import com.alrirex.util.ToolUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The car club member's home (爱车): my car, members, booking a service, my bookings and their rating. */
@RunWith(RobolectricTestRunner.class)
public class SrdJobsTest {

	private final Backend backend = new Backend();
	private Host host;

	/** Logs in, opens the member home from tab 1, then runs the steps. */
	private String home(String... steps) {
		host = Host.login();
		String screen = host.step("click \"爱车\"");
		// With no steps, the home screen is returned.
		return steps.length == 0 ? screen : host.steps(steps);
	}

	@Test
	public void j13HomeShowsTheCityAndItsOilPrices() {
		has(home(), "SRDDefaultPage", "txtMemberName: 张三", "txtCity: 徐州市", "txtYoujia93: 7.35元/升", "txtYoujia97: 7.82元/升");
		// Oil prices are requested by the province name 江苏, which matches the city shown.
		has(backend.last("/Global/GetOilPriceInfo"), "ProvinceName=江苏");
	}

	@Test
	public void j14SubmitsMyLoadedCarRecord() {
		has(home("click \"我的爱车\""), "SRDManagerInfoActivity", "txtDesc: 被驳回，请修改后重新提交审核", "txtLicensePlate: C12345",
				"txtRegDate: 2020-05-01");
		has(host.steps("type txtVIN LFV2A21K0A7654321", "click btnSubmit"), "SRDDefaultPage", "[toast] 已提交，请等待审核");
		// The loaded record is sent again with its stored fields, and only the VIN is typed; the
		// plate shown as C12345 goes out with 苏 in front.
		has(backend.last("/tApplyAgent_SRD/EditJson"), "VIN=LFV2A21K0A7654321", "RegDate=2020-05-01", "LicensePlate=苏C12345",
				"VehicleLicensePic=lic_1001.png", "DistrictID=320302");
		// The licence picture is already stored, so its file name is reused and no new upload is
		// sent.
		assertTrue(backend.sent("/Uploads/UploadVehiclePic").isEmpty());
	}

	@Test
	public void j14ShowsTheServersRefusal() {
		home("click \"我的爱车\"");
		// A short VIN is sent, and the server's 17-character rule comes back as a toast while the
		// car screen stays open.
		has(host.steps("type txtVIN LFV2A", "click btnSubmit"), "SRDManagerInfoActivity", "[toast] 车辆识别码应为17位");
	}

	@Test
	public void j15ListsTheMembersUnderTheirLetters() {
		// Members are grouped under letter headers, and each header takes a row.
		has(home("click \"附近车主\""), "CarUserList2Activity", "row 0: C", "row 1: 陈七 | SRD1234569 | A套餐 | A1004 | 已签约",
				"row 2: W", "row 3: 王五", "row 4: Z", "row 5: 赵六 | SRD1234568 | B套餐");
	}

	@Test
	public void j16BooksAServiceSlotAtAMerchant() {
		has(home("click \"服务预约\""), "row 0: 铜山汽车服务中心 | 铜山区 | 北京路8号 | 0516-80000001 | 728米", "row 1: 云龙快修店");
		has(backend.last("/Enterprise/GetList"), "Map_X=117.2859", "Map_Y=34.2044"); // where the location stand-in puts the user
		host.step("click \"铜山汽车服务中心\"");
		has(host.step("click \"评价\""), "txtScore: 4.6分", "txtDesc: 保养很快，服务热情", "txtCreateDate: 2030-05-02 10:20");
		host.steps("click \"预约\"", "click txtRessrvSvcItem", "click \"保养\"", "click txtRessrvSvcType", "click \"到店服务\"",
				"click txtAppointedTime", "click \"OK\"", "click txtServiceTime");
		// A slot that is already booked is refused when picked.
		has(host.step("click \"10:00~11:00\""), "[toast] 此时间段已被预约");
		has(host.steps("click \"09:00~10:00\"", "type txtDesc 常规保养"), "txtServiceTime: 09:00~10:00");
		has(host.step("click btnSubmit"), "SRDOrderListActivity", "[toast] 预约成功");
		// OK accepts the date the dialog opened on, today; M and d give single digits for values
		// under 10, matching the request's format.
		String today = ToolUtil.getCurrentTime("yyyy-M-d");
		// The slot 09:00~10:00 is sent split into StartTime and EndTime.
		has(backend.last("/My_ReservationService/Add"), "EnterpriseID=301", "RessrvSvcItem=BY", "RessrvSvcType=01", "StartTime=09:00",
				"EndTime=10:00", "AppointedTime=" + today, "Description=常规保养", "Transactor=张三");
	}

	@Test
	public void j16ABookedItemIsLocked() {
		home("click \"服务预约\"", "click \"铜山汽车服务中心\"", "click txtRessrvSvcItem");
		// Picking an item that is already booked shows the message both in the error text and on
		// the submit button.
		has(host.step("click \"洗车\""), "txtErrorMessage: 您已预约此项目", "btnSubmit: 您已预约此项目", "txtDesc: 洗车打蜡");
	}

	@Test
	public void j17ShowsABookingAndRatesIt() {
		has(home("click \"我的预约\""), "row 0: 铜山汽车服务中心 | 苏C12345 | 保养 | 2030-06-01 | 张三（13800000001） | 新预约 | 取消预约",
				"row 1: 云龙快修店 | 苏C12345 | 洗车 | 2030-05-01 | 张三（13800000001） | 已完成 | 待评价 | 评价", "用户取消 | 删除");
		has(host.step("click \"洗车\""), "OrderInfoActivity", "txtStatus: 服务已完成", "txtBrandModel: 奥迪,A4L",
				"txtAppointedTime: 预约时间：2030-05-01  09:00", "txtDesc: 服务完成，请取车");
		host.steps("back", "item listView1 1 btnPing", "type txtDesc 很满意");
		// Counted before submitting, so the later check proves the list reloads exactly once after
		// rating.
		int loads = backend.sent("/My_ReservationService/GetList").size();
		has(host.step("click \"提交评价\""), "SRDOrderListActivity", "[toast] 提交评论成功");
		// The rating goes to the second booking, 5002.
		has(backend.last("/My_ReservationService/Add_Evaluate"), "RessrvSvcID=5002", "Description=很满意");
		assertEquals(loads + 1, backend.sent("/My_ReservationService/GetList").size());
	}

	@Test
	public void j17CancelsABookingAndAReusedRowDropsTheRatingLabel() {
		home("click \"我的预约\"", "item listView1 0 btnCancel");
		// btnLeft confirms the cancel dialog, which then sends a cancel for the first booking,
		// 5001.
		has(host.step("click btnLeft"), "[toast] 取消订单成功");
		has(backend.last("/My_ReservationService/Cancel"), "RessrvSvcID=5001");
		ListAdapter rows = ((ListView) host.screenActivity().findViewById(R.id.listView1)).getAdapter();
		// Builds the second row, which shows the rating label, to reuse as the convertView for row
		// 0.
		View done = rows.getView(1, null, null);
		// Row 0 is a new booking, so binding it into the reused view must hide txtPing rather than
		// keep the label from the second row.
		assertEquals(View.GONE, rows.getView(0, done, null).findViewById(R.id.txtPing).getVisibility());
	}
}
