package lib.common.core.listener;

import com.hh.wifikey.bean.PingResultBean;

/**
 * Hears how a ping went: its result, or that the host could not be reached.
 */
public interface PingListener {
    void onResult(PingResultBean pingResultBean);

    void error();
}
