/*
 * Opens the home screen through the base class and prints the activity's simple name, then each
 * row of its list, one line per row.
 */
package in.bramerel;

import org.junit.Test;

/**
 * The app's start, not a test: launches Splash against the site stand-in as a phone's launcher
 * would, and prints the home screen it opens, row by row. README: how to run it.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		MainActivity main = openHome();
		System.out.println("== " + main.getClass().getSimpleName() + " ==");
		for (String row : rows(homeList(main)))
			System.out.println(row);
	}
}
