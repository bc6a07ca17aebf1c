/*
 * Single-method callback that receives one Event per call.
 */
package app.state;

public interface ResultListener {

    void onResult(Event event);
}
