// Stand-in for the video platform's client SDK: the video server's answer to a login.
package SuperSight.Phone.Common;

public class LoginRespMsg {
    private final boolean success;

    public LoginRespMsg(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
