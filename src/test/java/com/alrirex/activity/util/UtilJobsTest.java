/*
 * Drives the shared photo-picking, cropping and map screens through a logged-in Host, checking the
 * screen text each step returns and, where the screen does not print a value, a private field of
 * the current activity.
 */
package com.alrirex.activity.util;

import static org.junit.Assert.assertTrue;

import com.alrirex.start.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The shared screens: picking and cropping a photo, picking a place on the map. */
@RunWith(RobolectricTestRunner.class)
public class UtilJobsTest {

	/**
	 * Each test calls this itself, so no two tests share a Host.
	 */
	private static Host loggedIn() {
		Host host = Host.login();
		return host;
	}

	@Test
	public void picksAPhotoFromTheGalleryAndCropsIt() {
		Host host = loggedIn();
		host.steps("click \"爱车\"", "click \"我的爱车\"", "click imgLicense", "click \"相册\"");
		String screen = host.step("pick src/test/resources/photo/car.jpg");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.util.CropImageActivity"));
		screen = host.steps("click \"右转\"", "click \"确定\"");
		assertTrue(screen, screen.startsWith("[screen] com.alrirex.activity.user.srd.SRDManagerInfoActivity"));
		// The cropped file's path is not on screen, so it is read from the activity's licensePath
		// field by reflection; the check needs it under the ID-card folder and non-empty, which
		// shows the crop was written to disk.
		String cropped = ReflectionHelpers.getField(host.screenActivity(), "licensePath");
		assertTrue(cropped, cropped.startsWith(com.alrirex.util.PathUtil.getIDCardPath()) && new File(cropped).length() > 0);
	}

	@Test
	public void aTapOnTheMapShowsThePlace() {
		Host host = loggedIn();
		host.steps("open ZiYuanActivity", "click \"地图\"");
		String screen = host.step("click bmapView"); // the map centred on the location stand-in's place
		assertTrue(screen, screen.contains("txtLat: X:34.2044") && screen.contains("txtLng: Y:117.2859"));
	}
}
