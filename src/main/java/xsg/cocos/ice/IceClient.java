/*
 * Client for a remote gateway: log in and out, set login and error listeners, read the last error,
 * and invoke operations by proxy name.
 */
package xsg.cocos.ice;

import java.util.HashMap;

public interface IceClient {
    void login(String host, int port, HashMap<String, String> params);

    void logout();

    void setLoginListener(IceLoginListener listener);

    void setErrorListener(IceErrorListener listener);

    String getErrorMessage();

    void invoke(String proxyName, String method, String data);
}
