package com.alrirex.activity.goldPlaza;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AR hunt: a photo of the shop's reference object, compared with OpenCV, claims the red envelope. The photo's
 * pixels are compared, so the bitmaps are drawn for real: the tests and the start run with native graphics (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class GoldVRMapTest {

	private static Host atTheShop() {
		Host host = Host.login();
		host.steps("click tabButton2", "click \"金币广场\"",
				"item RvGoldPlaza_view 2 gif2");
		return host;
	}

	@Test
	public void aPhotoOfTheReferenceObjectClaimsTheEnvelope() {
		Backend backend = new Backend();
		Host host = atTheShop();
		assertTrue(host.screen(), host.screen().contains("mTvguangchangtitle: 金色咖啡") && host.screen().contains("mTvgoldVR_title: 金色咖啡AR寻宝"));
		String screen = host.steps("click mLngoldVR_pai", "pick src/test/resources/app/ar-photo.png", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.goldPlaza.GoldVRMap") && screen.contains("[toast] [金币+0.88]"));
		assertTrue(backend.sent("/get/red/envelope").get(0).contains("{\"goldPlazaId\":\"gp3\"}"));
	}

	@Test
	public void aPhotoOfSomethingElseIsRefused() {
		Backend backend = new Backend();
		String screen = atTheShop().steps("click mLngoldVR_pai", "pick src/test/resources/app/ar-other.png", "click \"确定\"");
		assertTrue(screen, screen.contains("[toast] 参照物不对，快找个朋友问问吧"));
		assertTrue(backend.sent("/get/red/envelope").isEmpty());
	}
}
