package com.renraro.dxbeikao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renraro.dxbeikao.activity.AnimActivity;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.activity.WelcomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric, as
 * the host does on a first run, and prints each screen it goes through up to the main screen.
 * Not a test of its own: surefire runs it only when asked with -Dtest=AppLauncher.
 */
public class AppLauncher extends AppTest {

	@Test
	public void launch() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		for (int step = 0; intent != null && step < 10; step++) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
			System.out.println("screen: " + cls.getSimpleName());
			if (screen instanceof AnimActivity) {
				click(screen, R.id.iv_close);
			} else if (screen instanceof WelcomePageActivity) {
				ViewPager pages = (ViewPager) screen.findViewById(R.id.vPager);
				for (int page = 1; page < pages.getAdapter().getCount(); page++) {
					pages.setCurrentItem(page);
					System.out.println("  guide page " + (page + 1) + " of " + pages.getAdapter().getCount());
				}
				idle();
				click(screen, R.id.come_in);
			} else if (screen instanceof MainActivity) {
				ListView home = (ListView) screen.findViewById(R.id.lv_home_msg);
				waitUntil("the home tab", () -> home.getAdapter().getCount() > 2);
				System.out.println("  home tab, sentence of the day: " + prefs().getString("maininfo", ""));
				return;
			}
			waitUntil(cls.getSimpleName() + " to move on", () -> shadowOf(screen).peekNextStartedActivity() != null);
			intent = shadowOf(screen).getNextStartedActivity();
		}
	}
}
