package com.priritra.appcb23728eff07e9d371428dde20143863;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priritra.appcb23728eff07e9d371428dde20143863.info.NewsTabActivity;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Common;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.Constants;
import com.priritra.appcb23728eff07e9d371428dde20143863.utils.HttpClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalServer;

/** Runs the app against the stub portal: each test starts on fresh portal data and fresh app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static PortalServer portal;
    /** The app's requests sent and not yet ended. */
    private static final AtomicInteger requests = new AtomicInteger();

    @Before
    public void freshPortalAndApp() {
        if (portal == null) {
            PortalServer started = new PortalServer(URI.create(Constants.BASE_URL).getPort());
            started.start();
            portal = started;
            // Host patch: loopj gives all requests one HttpContext, and this host's HttpClient reads the
            // connection from it, so two parallel requests to the loopback portal (answered at once) now and
            // then read each other's released connection and fail. Each request gets its own context over it.
            // Its thread pool counts the requests in flight, so that a test ends once their answers are in.
            ReflectionHelpers.setStaticField(HttpClient.class, "client", new AsyncHttpClient() {
                {
                    setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
                        @Override
                        public void execute(Runnable request) {
                            requests.incrementAndGet();
                            super.execute(() -> {
                                try {
                                    request.run();
                                } finally {
                                    requests.decrementAndGet();
                                }
                            });
                        }
                    });
                }

                @Override
                protected void sendRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
                        String contentType, AsyncHttpResponseHandler handler, Context androidContext) {
                    super.sendRequest(client, new BasicHttpContext(context), request, contentType, handler, androidContext);
                }
            });
        }
        portal.reset();
        Constants.isLogin = false;
        Constants.accountId = null;
        Constants.userName = null;
        Constants.infoArrayList.clear();
        Constants.productArrayList.clear();
        Constants.companyArrayList.clear();
        Constants.sellArrayList.clear();
        Common.indexPath = null;
        Common.checkId = 0;
    }

    /** Lets the app's requests end and their answers arrive in this test, not in the next one's setup. */
    @After
    public void answersDelivered() {
        waitUntil("the app's requests", () -> requests.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Stops the portal, so that the app can't reach it; the next test starts a new one. */
    protected static void portalDown() {
        portal.stop();
        portal = null;
    }

    /** Idles the main looper, where the app's network answers arrive, until cond holds; fails after 10 s. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The intent of the screen the app opened last (waits for it). */
    protected static Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitUntil("a screen to open", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen the app started last, as Android would, after checking it is the expected one. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** From the launcher: the start screen, then the news tab it opens. */
    protected static NewsTabActivity launch() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return next(NewsTabActivity.class);
    }

    /** From the launcher, as launch(), with the news tab's controller kept so that a test can close the tab. */
    protected static ActivityController<NewsTabActivity> launchHeld() {
        Robolectric.buildActivity(StartActivity.class).setup();
        return Robolectric.buildActivity(NewsTabActivity.class, nextIntent()).setup();
    }

    /** The page a tab host shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T page(ActivityGroup host) {
        return (T) host.getLocalActivityManager().getCurrentActivity();
    }

    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Data row i of the list (after any banner header), as its adapter draws it. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps row i of the list's data (after any banner header). */
    protected static void tapRow(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(row(list, i), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list holds n rows of data (header and footer aside). */
    protected static void waitRows(ListView list, int n) {
        waitUntil(n + " rows", () -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n);
    }

    /** The device's geocoder (a test sets it with @Config(shadows = ...)): it knows one province, Zhejiang, roughly. */
    @Implements(Geocoder.class)
    public static class ShadowZhejiangGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            if (latitude < 27 || latitude > 31.5 || longitude < 118 || longitude > 123) {
                return Arrays.asList();
            }
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            return Arrays.asList(address);
        }
    }
}
