/*
 * Bound Android service that wraps a ZeroC Ice communicator. onCreate builds a nameless object
 * adapter with one Blobject servant that rebroadcasts each incoming server call as a local
 * ACTION_CALLBACK intent. login runs on its own thread, calls "login" on the Gateway proxy, stores
 * the proxy on success, attaches the callback adapter to the connection and registers the callback
 * identity. invoke reuses the stored gateway connection under another identity and waits up to
 * three seconds. Errors are kept in a volatile field that getErrorMessage reads.
 */
package xsg.cocos.ice;

import android.app.Service;
import android.content.Intent;
import android.os.*;

import com.zeroc.Ice.*;
import com.zeroc.Ice.Object.Ice_invokeResult;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import broadcast.LocalBroadcaster;

public class IceClientService extends Service implements IceClient {
    public static final String ACTION_CALLBACK = "xsg.cocos.ice.CALLBACK";

    /**
     * The same identity is added to the adapter and sent to the gateway in addCallback, so server
     * calls reach the servant.
     */
    private final Identity callbackId = new Identity("callback", "");
    private Communicator communicator;
    private ObjectAdapter callbacks;
    /**
     * Volatile because the login thread writes it while other threads read it; it stays null until
     * a login succeeds.
     */
    private volatile ObjectPrx gateway;
    private volatile IceLoginListener loginListener;
    private volatile IceErrorListener errorListener;
    private volatile String errorMessage;

    public class IceBinder extends Binder {
        public IceClientService getService() {
            return IceClientService.this;
        }
    }

    @Override
    public void onCreate() {
        communicator = Util.initialize();
        // An empty name creates an adapter without configured endpoints, reachable only over
        // connections it is attached to.
        callbacks = communicator.createObjectAdapter("");
        // The raw encapsulation is decoded as one string and broadcast with the operation name;
        // the reply is a successful encapsulated empty string.
        callbacks.add((Blobject) (inEncaps, current) -> {
            LocalBroadcaster.getInstance(this).sendBroadcast(new Intent(ACTION_CALLBACK)
                    .putExtra("operation", current.operation).putExtra("data", decode(communicator, inEncaps)));
            return new Ice_invokeResult(true, encode(communicator, ""));
        }, callbackId);
        // The adapter must be active before it dispatches incoming calls.
        callbacks.activate();
    }

    @Override
    public void onDestroy() {
        // Destroying the communicator closes its connections and adapters.
        communicator.destroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but all of them lead to this same service instance.
        return new IceBinder();
    }

    @Override
    public void login(String host, int port, HashMap<String, String> params) {
        // A new thread runs each login so that the blocking remote calls do not hold up the
        // caller.
        new Thread(() -> {
            // For example, host h and port 4061 give "Gateway:tcp -h h -p 4061".
            ObjectPrx proxy = communicator.stringToProxy("Gateway:tcp -h " + host + " -p " + port);
            boolean canRetry = false;
            try {
                // params travel as the Ice request context, and the payload is an encapsulated
                // empty string.
                Ice_invokeResult result = proxy.ice_invoke("login", OperationMode.Normal, encode(communicator, ""), params);
                if (result.returnValue) {
                    // The gateway is stored before the listener is told, so onLoginSuccess can
                    // already call invoke.
                    gateway = proxy;
                    if (loginListener != null) loginListener.onLoginSuccess();
                    // Attaching the adapter lets the server call back over this same outgoing
                    // connection.
                    proxy.ice_getConnection().setAdapter(callbacks);
                    // If addCallback is refused, the login still counts as successful; only the
                    // error listener hears of it, and onLoginError is not called.
                    if (proxy.ice_invoke("addCallback", OperationMode.Normal, encode(communicator, Util.identityToString(callbackId))).returnValue) {
                        return;
                    }
                    if (errorListener != null) errorListener.reportAddCallbackError("Gateway");
                    return;
                }
                // On rejection, the reply payload is decoded as the error message, and canRetry
                // stays false.
                errorMessage = decode(communicator, result.outParams);
            } catch (LocalException e) {
                // Ice local exceptions, such as connection failures, mark the attempt as
                // retryable.
                errorMessage = e.toString();
                canRetry = true;
            }
            // Reached only when login failed, either by rejection or by exception.
            if (loginListener != null) loginListener.onLoginError(canRetry);
        }).start();
    }

    @Override
    public void logout() {
        // Before any successful login this does nothing.
        if (gateway != null) {
            // The logout call is not awaited, and the close waits for outstanding invocations to
            // finish.
            gateway.ice_invokeAsync("logout", OperationMode.Normal, encode(communicator, ""));
            gateway.ice_getCachedConnection().close(ConnectionClose.GracefullyWithWait);
        }
    }

    @Override
    public void setLoginListener(IceLoginListener listener) {
        loginListener = listener;
    }

    @Override
    public void setErrorListener(IceErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void invoke(String proxyName, String method, String data) {
        try {
            // Blocks the calling thread for up to three seconds; before login, gateway is null,
            // and the resulting exception is caught below and reported as an invoke error.
            if (gateway.ice_identity(Util.stringToIdentity(proxyName))
                    .ice_invokeAsync(method, OperationMode.Normal, encode(communicator, data)).get(3, TimeUnit.SECONDS).returnValue) {
                return;
            }
        } catch (TimeoutException e) {
            // A timeout is reported separately and leaves errorMessage unchanged.
            if (errorListener != null) errorListener.reportInvokeTimeout(proxyName, method, data);
            return;
        } catch (java.lang.Exception e) {
            // Fully qualified so that it does not clash with com.zeroc.Ice.Exception from the
            // wildcard import.
            errorMessage = e.toString();
        }
        // Reached when the server returns false or when any exception other than a timeout occurs.
        if (errorListener != null) errorListener.reportInvokeError(proxyName, method, data);
    }

    /**
     * Wraps a single string in an Ice encapsulation; every payload this service sends uses this
     * format.
     */
    public static byte[] encode(Communicator communicator, String s) {
        OutputStream out = new OutputStream(communicator);
        out.startEncapsulation();
        out.writeString(s);
        out.endEncapsulation();
        return out.finished();
    }

    /**
     * Reads only the first string of the encapsulation, matching what encode writes.
     */
    public static String decode(Communicator communicator, byte[] encaps) {
        InputStream in = new InputStream(communicator, encaps);
        in.startEncapsulation();
        return in.readString();
    }
}
