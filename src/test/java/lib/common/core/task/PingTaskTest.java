package lib.common.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hh.wifikey.bean.PingResultBean;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import lib.common.core.listener.PingListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingTaskTest {

    private Object ping(String url) throws InterruptedException {
        Object[] out = new Object[1];
        new PingTask(RuntimeEnvironment.getApplication(), new PingListener() {
            @Override
            public void onResult(PingResultBean result) {
                out[0] = Looper.myLooper() == Looper.getMainLooper() ? result : "off main";
            }

            @Override
            public void error() {
                out[0] = "error";
            }
        }).execute(url);
        for (int i = 0; i < 500 && out[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out[0];
    }

    @Test
    public void reachableHostGivesAverageAndClosedPortGivesError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Object result = ping(url);
        server.stop(0);
        assertTrue(result instanceof PingResultBean && ((PingResultBean) result).avgSpeed >= 0);
        assertEquals("error", ping(url));
    }
}
