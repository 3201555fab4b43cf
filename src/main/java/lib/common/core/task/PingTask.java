package lib.common.core.task;

import android.content.Context;
import android.os.AsyncTask;

import com.hh.wifikey.bean.PingResultBean;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import lib.common.core.listener.PingListener;

/**
 * Pings a URL's host: times a few TCP connects to its port off the main thread and tells the
 * listener the average on the main thread, or error() when the host can't be reached.
 */
public class PingTask extends AsyncTask<String, Void, PingResultBean> {

    private static final int TIMES = 3;

    private static final int TIMEOUT_MS = 3000;

    private final PingListener listener;

    public PingTask(Context context, PingListener listener) {
        this.listener = listener;
    }

    @Override
    protected PingResultBean doInBackground(String... urls) {
        try {
            URL url = new URL(urls[0]);
            InetSocketAddress address = new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort());
            long total = 0;
            for (int i = 0; i < TIMES; i++) {
                long start = System.nanoTime();
                try (Socket socket = new Socket()) {
                    socket.connect(address, TIMEOUT_MS);
                }
                total += System.nanoTime() - start;
            }
            PingResultBean result = new PingResultBean();
            result.avgSpeed = (int) (total / TIMES / 1000000);
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(PingResultBean result) {
        if (result == null) {
            listener.error();
        } else {
            listener.onResult(result);
        }
    }
}
