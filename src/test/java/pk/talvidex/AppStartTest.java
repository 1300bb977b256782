package pk.talvidex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = Host.launch();
        assertEquals(SplashActivity_.class, splash.getClass());

        Intent next = Host.nextStarted();
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        Activity home = Host.start(next);
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity_.class, home.getClass());
    }
}
