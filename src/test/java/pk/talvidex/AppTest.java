package pk.talvidex;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StoreServer;

/**
 * Runs the app on the device stand-in against a fresh store stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StoreServer store;

    @Before
    public void startStore() throws Exception {
        store = StoreServer.start(Integer.getInteger("store.port"));
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Starts the app from its launcher and returns Home once the store has filled it. */
    protected HomeActivity home() {
        Host.launch();
        HomeActivity home = Host.follow();
        Host.waitFor(() -> home.findViewById(R.id.homeScrollView).isShown());
        return home;
    }
}
