package com.alrirex.start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: `./start [STEPS]` runs this with -Dstart.steps=FILE. It launches the app, prints
 * the first screen, then runs and prints each step of the file. Not one of the tests (surefire's default names skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		Host host = new Host(System.out).launch();
		String steps = System.getProperty("start.steps");
		if (steps != null && !steps.isEmpty()) {
			for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
				host.step(line);
			}
		}
	}
}
