/*
 * Implementers receive the data of every push message as a plain string map.
 */
package b.a.ac;

import java.util.Map;

/**
 * Receives the data of each push message.
 */
public interface FCMBaseServiceListener {
    void onMessageReceived(Map<String, String> data);
}
