/*
 * Receives failures from the Ice client: a refused callback registration, an invoke timeout, or an
 * invoke error.
 */
package xsg.cocos.ice;

public interface IceErrorListener {
    void reportAddCallbackError(String proxyName);

    void reportInvokeTimeout(String proxyName, String method, String data);

    void reportInvokeError(String proxyName, String method, String data);
}
