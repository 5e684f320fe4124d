/*
 * Tests the login path from CocosHelper to the local Ice gateway that Host provides, reading what
 * reaches the engine with await. A successful login reports the device and forwards the gateway's
 * onMember callback. A refused login is kept apart from an unreachable gateway by the retry flag,
 * and callback errors, invoke errors and timeouts each reach the engine. After destroy, login and
 * logout both fail, even once the helper is created again.
 */
package xsg.cocos.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import start.Host;

public class IceTest extends Host {
    private boolean login(String session) {
        // Logs in as member 1001 with the given web session on the gateway's actual port; the
        // gateway refuses an empty session.
        return CocosHelper.connectAndLogin("1001", session, "127.0.0.1", gateway.port);
    }

    @Test
    public void loginReportsTheDeviceAndPassesGatewayCallsToTheEngine() throws Exception {
        assertTrue(login("s1"));
        assertEquals("{}", await("IceLogin"));
        // onMember carries the member id back through the callback that the client registered at
        // login.
        assertEquals("1001", await("onMember"));
        assertTrue(gateway.calls.toString().contains("Gateway.device {\"uniqueId\":\"" + DeviceHelper.getUniqueId()));
    }

    @Test
    public void refusedLoginCannotBeRetriedAndUnreachableGatewayCan() throws Exception {
        login("");
        // A refusal from the gateway gives canRetry false with its message, while a stopped
        // gateway below gives canRetry true.
        assertEquals("{\"canRetry\":false,\"exceptionMessage\":\"login refused\"}", await("IceLoginError"));
        gateway.stop();
        login("s1");
        assertTrue(await("IceLoginError").startsWith("{\"canRetry\":true"));
    }

    @Test
    public void failedCallbackAndInvokeErrorsReachTheEngine() throws Exception {
        gateway.acceptCallbacks = false;
        login("s1");
        // With callbacks refused, the login reports an IceAddCallbackError that names the proxy.
        assertEquals("{\"proxyName\":\"Gateway\"}", await("IceAddCallbackError"));
        CocosHelper.instance.iceClient.invoke("Gateway", "unknown", "x");
        // An unknown operation reaches the engine as IceInvokeError. hold, which the gateway
        // answers only when stopped, reaches it as IceInvokeTimeout. Both echo the proxy, method
        // and data.
        assertEquals("{\"proxyName\":\"Gateway\",\"method\":\"unknown\",\"data\":\"x\"}", await("IceInvokeError"));
        CocosHelper.instance.iceClient.invoke("Gateway", "hold", "y");
        assertEquals("{\"proxyName\":\"Gateway\",\"method\":\"hold\",\"data\":\"y\"}", await("IceInvokeTimeout"));
    }

    @Test
    public void logoutReachesTheGatewayAndDestroyDisconnectsUntilBoundAgain() throws Exception {
        login("s1");
        await("onMember");
        assertTrue(CocosHelper.logout());
        assertTrue(gateway.calls.contains("Gateway.logout "));
        var client = CocosHelper.instance.iceClient;
        CocosHelper.destroy();
        // The client kept from before destroy is invoked once more, and the test expects this not
        // to throw.
        client.invoke("Gateway", "unknown", "x");
        assertNull(DeviceHelper.instance);
        // destroy also clears DeviceHelper.instance and leaves exactly one unbound service
        // connection.
        assertEquals(1, shadowOf(app.get().getApplication()).getUnboundServiceConnections().size());
        CocosHelper.create(app.get());
        // Right after create, login and logout both answer false.
        assertFalse(login("s1") || CocosHelper.logout());
    }
}
