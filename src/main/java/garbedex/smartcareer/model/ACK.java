/*
 * Holds a reply's success flag and message, readable only, with no setters.
 */
package garbedex.smartcareer.model;

public class ACK {

    private boolean IsSuccess;
    private String Message;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getMessage() {
        return Message;
    }
}
