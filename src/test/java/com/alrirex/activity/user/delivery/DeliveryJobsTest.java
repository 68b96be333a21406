/*
 * Robolectric tests for the delivery address list, reached through tab 5 and its 收货地址 entry.
 * addresses logs in, opens the list, runs any extra steps and stores the Host in the host field
 * that later steps use. Each test checks the rows shown and the request the address screens sent,
 * read from the shared Backend.
 */
package com.alrirex.activity.user.delivery;

import static com.alrirex.start.Host.has;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My delivery addresses (tab 5, 收货地址): the list, the default, editing, adding and deleting. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

	private final Backend backend = new Backend();
	private Host host;

	private String addresses(String... steps) {
		host = Host.login();
		host.steps("click tabButton5");
		String screen = host.step("click \"收货地址\"");
		// With no extra steps, the list screen itself is returned.
		return steps.length == 0 ? screen : host.steps(steps);
	}

	@Test
	public void j18ListsTheAddressesAndMovesTheDefault() {
		has(addresses(), "DeliveryAddressActivity", "row 0: 张三 | 13800000001 | 默认 | 江苏省徐州市铜山区铜山街道     北京路1号    邮编：221000",
				"row 1: 李四 | 13800000002 | 江苏省南京市玄武区梅园新村街道");
		// Tapping a row makes it the default: the 默认 mark moves from the first row to the second,
		// and the request names address 202, the second row.
		has(host.step("click \"李四\""), "row 0: 张三 | 13800000001 | 江苏省", "row 1: 李四 | 13800000002 | 默认", "[toast] 默认地址设置成功");
		has(backend.last("/My_Security/UpdateDefaultAddress"), "AddrId=202");
	}

	@Test
	public void j18EditsAnAddress() {
		has(addresses("item listView 0 edit"), "DeliveryAddressAddActivity", "txtTitle: 修改收货地址", "regionDisSelect: 江苏省-徐州市-铜山区-铜山街道");
		has(host.steps("type txtAddrPostCode 221001", "click \"保存\""), "DeliveryAddressActivity", "[toast] 收货地址保存成功！");
		// Editing keeps the stored street and map point and changes only the post code, so id 201
		// and the old coordinates are sent back.
		has(backend.last("/My_Security/DeliveryAddress"), "id=201", "AddrPostCode=221001", "StreetID=15", "Map_X=34.2044", "Map_Y=117.2859");
	}

	@Test
	public void j18AddsAnAddressPickedOnTheMapAfterABadMobileIsRefused() {
		addresses("click \"新增收货地址\"", "type txtDeliveryName 王五", "type txtContact 1380000", "type txtAddrPostCode 221000");
		// The seven-digit mobile 1380000 is refused before any save request is sent.
		has(host.step("click \"保存\""), "[toast] 手机号码格式不正确");
		host.steps("type txtContact 13800000003", "click regionDisSelect", "click \"江苏省\"", "click \"徐州市\"", "click \"云龙区\"",
				"click \"彭城街道\"", "click \"地图选址\"", "click map");
		has(host.step("click \"选择位置\""), "DeliveryAddressAddActivity", "txtTitle: 添加收货地址");
		host.step("type txtAddrConent 解放路3号");
		has(host.step("click \"保存\""), "DeliveryAddressActivity", "[toast] 收货地址保存成功！");
		// A new address is sent with id 0, and its province, city, district and street ids come
		// from the four region picks.
		has(backend.last("/My_Security/DeliveryAddress"), "id=0", "DeliveryName=王五", "ProvinceID=3", "CityID=4", "DistrictID=10", "StreetID=19",
				"AddrConent=解放路3号", "Map_X=34.2044", "Map_Y=117.2859");
	}

	@Test
	public void j18ALongPressDeletesWithoutSettingTheDefault() {
		addresses();
		ListView list = host.screenActivity().findViewById(R.id.listView);
		// performLongClick returns true only when the listener consumed the press; that keeps the
		// press from also counting as a tap that sets the default, as the empty
		// UpdateDefaultAddress list then confirms.
		assertTrue("the long press is consumed, so no click follows", list.getAdapter().getView(1, null, list).performLongClick());
		has(host.step("click \"删除\""), "[toast] 删除成功！");
		// Deletes the second row, address 202.
		has(backend.last("/My_Security/DeliveryAddressDel"), "id=202");
		assertTrue(backend.sent("/My_Security/UpdateDefaultAddress").isEmpty());
	}
}
