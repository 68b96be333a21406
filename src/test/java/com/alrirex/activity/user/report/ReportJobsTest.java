/*
 * Robolectric tests for experience reports, each starting from reports, which logs in and opens
 * the project list. The browsing tests check the rows, step back and forth between the reports of
 * one goods item, and check that the report tabs match the report shown. The submit test fills in
 * the form, writes two photo files into external storage, attaches one to each of two question
 * rows, and checks the upload and submit requests the Backend saw.
 */
package com.alrirex.activity.user.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.ViewGroup;

import com.alrirex.activity.user.UserJobs;
import com.alrirex.app.R;
import com.alrirex.start.Backend;
import com.alrirex.start.Host;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28 browsing experience reports and J29 submitting one. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

	/**
	 * Returns the Host, so each test keeps its own; the class holds no field for it.
	 */
	private static Host reports() {
		Host host = Host.login();
		host.step("open user.report.ReportProjectListActivity");
		return host;
	}

	@Test
	public void browsesTheReportsOfAGoodsItem() {
		Host host = reports();
		String screen = host.step("show");
		assertTrue(screen, screen.contains("row 0: SOD魔力酶 | EX202405010001 | 上次体验：2024-05-08 10:00 | 已返体验金：21.0 | 体验中")
				&& screen.contains("上次体验：2024-04-17 09:00 | 已返体验金：16.0 | 体验完成"));
		screen = host.step("click \"SOD魔力酶\"");
		assertTrue(screen, screen.contains("报告R2：每天早晚各一次") && screen.contains("txtReportTime2: 体验时间：2024-05-08 10:00")
				&& screen.contains("txtNext: 去体验"));
		screen = host.step("click txtPre");
		// Stepping back shows the first report and turns the next button from 去体验 to 下一次, because
		// a later report exists.
		assertTrue(screen, screen.contains("报告R1：") && screen.contains("体验时间：2024-05-01 10:00") && screen.contains("txtNext: 下一次"));
	}

	@Test
	public void theTabsStayInStepWithTheReportShown() {
		Host host = reports();
		host.step("click \"SOD魔力酶\"");
		String screen = host.step("click \"第2次\"");
		assertTrue(screen, screen.contains("体验时间：2024-05-08 10:00") && screen.contains("txtNext: 去体验"));
		screen = host.steps("click \"第5次\"", "click txtPre");
		assertTrue(screen, screen.contains("txtNoData: 暂无体验报告"));
		screen = host.steps("back", "click \"护手霜礼盒\"");
		// A goods item with no reports goes straight to 去体验.
		assertTrue("a goods item without reports", screen.contains("txtNext: 去体验"));
	}

	@Test
	public void submitsAReportWithTwoDifferentPhotos() throws Exception {
		Backend backend = new Backend();
		Host host = reports();
		String screen = host.steps("click \"SOD魔力酶\"", "click txtNext");
		// Two of three visits are done, so this form is for visit 3, sent later as
		// CurrentExperNum=3.
		assertTrue(screen, screen.contains("txtDesc: 体验周期：2/3次") && screen.contains("txtQuestion: 请上传使用场景照片"));
		screen = host.steps("click \"略有改善\"", "type txtResult 早晚各一次", "click \"提交\"");
		// Submitting before any photo is attached is refused.
		assertTrue(screen, screen.contains("[toast] 您还没有填写完成！3"));
		File photos = Environment.getExternalStorageDirectory();
		// The two files have different contents, so the upload checks can tell the photos apart
		// and check their order.
		java.nio.file.Files.write(new File(photos, "a.jpg").toPath(), "photo-a".getBytes());
		java.nio.file.Files.write(new File(photos, "b.jpg").toPath(), "photo-b".getBytes());
		// Children 2 and 3 of contentResult each have an image button sharing the id
		// btnSelectImage, so the button is clicked on the view itself to choose the row; a.jpg
		// goes to child 2 and b.jpg to child 3.
		for (int i = 2; i < 4; i++) {
			((ViewGroup) host.find("contentResult")).getChildAt(i).findViewById(R.id.btnSelectImage).performClick();
			host.steps("click \"拍照\"", "pick " + new File(photos, i == 2 ? "a.jpg" : "b.jpg"));
		}
		screen = host.step("click \"提交\"");
		assertTrue(screen, screen.contains("[toast] 体验报告提交成功！"));
		List<String> uploads = backend.sent("/Interface/UploadExperReportPic");
		// One upload per photo, in row order.
		assertEquals(2, uploads.size());
		assertTrue(uploads.get(0).contains("photo-a") && uploads.get(1).contains("photo-b"));
		String sent = backend.sent("/GoodsExperReport/SubmitExperReport").get(0);
		assertTrue(sent, sent.contains("GoodsID=301") && sent.contains("CurrentExperNum=3") && sent.contains("略有改善"));
	}
}
