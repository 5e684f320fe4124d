/*
 * Receives the login outcome, with a flag saying whether a retry may succeed.
 */
package xsg.cocos.ice;

public interface IceLoginListener {
    void onLoginSuccess();

    void onLoginError(boolean canRetry);
}
