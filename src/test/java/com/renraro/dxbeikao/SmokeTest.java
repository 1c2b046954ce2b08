package com.renraro.dxbeikao;

import static org.junit.Assert.*;

import android.app.Activity;
import com.renraro.dxbeikao.activity.AnimActivity;
import com.renraro.dxbeikao.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void opens() {
		Activity a = Robolectric.buildActivity(AnimActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.iv_close));
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(m.findViewById(R.id.lv_home_msg));
	}
}
