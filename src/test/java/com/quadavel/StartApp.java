package com.quadavel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quadavel.activity.DashBoard;
import com.quadavel.activity.IntroActivity;
import com.quadavel.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

/**
 * Starts the app as a phone would, with the backend stand-in: the launcher opens IntroActivity, the splash passes, the
 * sign-in page opens in the browser tab (played here), the dashboard shows. Optionally opens one menu page (-Dstart.page=key,
 * e.g. myBills). Prints the texts on screen and saves target/screenshots/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.user=ana@quadavel.test] [-Dstart.page=myBills]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String user = System.getProperty("start.user", AppDriver.B2C);
		String page = System.getProperty("start.page", "");
		BackendStandIn backend = BackendStandIn.ensureStarted();
		AppDriver.installChrome();

		Robolectric.buildActivity(IntroActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				AppDriver.nextStarted(LoginActivity.class.getName())).setup();
		String tab = AppDriver.nextStarted(backend.baseUrl()).getDataString();
		System.out.println("Browser tab: " + tab);
		AppDriver.deliverDeepLink(login, AppDriver.browseSignIn(tab, user, AppDriver.password(user)));
		DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class, AppDriver.nextStarted(DashBoard.class.getName())).setup().get();
		AppDriver.settle(3000);
		if (!page.isEmpty()) {
			dashBoard.redirectTo(page);
			AppDriver.settle(3000);
		}

		View root = dashBoard.getWindow().getDecorView();
		System.out.println("On screen: " + AppDriver.texts(root));
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File("target/screenshots/start.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
