/*
 * Receives a request's outcome: the response parsed as a JSONArray on success, or a bare error
 * signal.
 */
package garbedex.smartcareer.connection;

import org.json.JSONArray;

public interface RequestCallBack {
    void onError();

    void onSuccess(JSONArray array);
}
