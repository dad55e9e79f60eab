/*
 * Carries one message string, fixed when the event is built.
 */
package garbedex.smartcareer.utill.test;

public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
