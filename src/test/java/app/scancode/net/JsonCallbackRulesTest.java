/*
 * Sends real HTTP GETs through HttpClient to a HospitalServer on a free local port. For each
 * callback it records which JsonCallback method ran and whether it ran on the main looper. Each
 * request waits until a new record appears, so the records line up with the requests in order.
 */
package app.scancode.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.wellania.scancode.R;
import com.wellania.scancode.model.CommonMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.scancode.http.HttpClient;
import server.HospitalServer;
import testsupport.Await;

/** A JSON reply is dispatched by its status, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackRulesTest {
    private HospitalServer server;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Port 0 leaves the choice to the system; port() reports the one actually bound.
        server = HospitalServer.start(0);
        server.seed.put("deviceWaitMs", 0);
    }

    @After
    public void tearDown() {
        // Outstanding calls finish first, so none is still running when the server stops.
        Await.httpCallsDone();
        server.stop();
    }

    private final class Recorder extends JsonCallback {
        Recorder(Context context) {
            super(context);
        }

        private void add(String call) {
            // Each record is prefixed with the thread it ran on.
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + call);
        }

        @Override
        public void onSuccess(String result) {
            // Records only whether the body carries patient 100001, not the whole reply.
            add("success " + result.contains("\"patientId\":\"100001\""));
        }

        @Override
        public void onBadRequest(CommonMessage msg) {
            add("bad " + msg.getCode() + " " + msg.getMessage());
        }

        @Override
        public void onTimeout(String result) {
            add("timeout " + result.contains("\"code\":10"));
        }
    }

    private void get(String pathAndQuery) {
        int before = calls.size();
        HttpClient.getInstance().get("http://127.0.0.1:" + server.port() + pathAndQuery,
                new Recorder(RuntimeEnvironment.getApplication()));
        Await.until(() -> calls.size() > before);
    }

    @Test
    public void dispatchesByStatusOnMainThread() {
        get("/api/v1/patient?code=100001");
        assertEquals("main success true", calls.get(0));
        get("/api/v1/patient?code=999");
        // The test expects 999 to give code 3 with "patient not found", 100004 a timeout body
        // containing code 10, and an unknown path code 0.
        assertEquals("main bad 3 patient not found", calls.get(1));
        get("/api/v1/patient?code=100004");
        assertEquals("main timeout true", calls.get(2));
        get("/api/v1/nothing");
        assertEquals("main bad 0 unknown request", calls.get(3));

        // A transport failure reaches the default handler, which shows net_error.
        HospitalServer gone = HospitalServer.start(0);
        // Starting and then stopping a server leaves a port with nothing listening, so the request
        // below fails before any reply arrives.
        int closedPort = gone.port();
        gone.stop();
        HttpClient.getInstance().get("http://127.0.0.1:" + closedPort + "/api/v1/checkAuth",
                new Recorder(RuntimeEnvironment.getApplication()));
        // Waiting for a toast count of exactly 1 also requires that none of the four replies above
        // showed a toast.
        Await.until(() -> ShadowToast.shownToastCount() == 1);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // Recorder overrides no failure method, so the failure adds no record and calls stays at
        // four.
        assertEquals(4, calls.size());
    }
}
