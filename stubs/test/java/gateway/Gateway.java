package gateway;

import com.zeroc.Ice.*;
import com.zeroc.Ice.Object.Ice_invokeResult;

import java.util.*;
import java.util.concurrent.*;

import IceMX.BillingStrings;

import xsg.cocos.ice.IceClientService;

/**
 * Stand-in for the game's gateway server: a ZeroC Ice server on loopback. login accepts a context
 * with a memberId and a webSessionId; addCallback calls the caller's callback once (onMember) with
 * the member's id; device and logout accept; hold answers only at stop; others are not found.
 */
public class Gateway implements BlobjectAsync {
    /** Each request as "PROXY.OPERATION DATA". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** False plays a gateway that refuses callbacks. */
    public volatile boolean acceptCallbacks = true;
    public final int port;

    private final Communicator communicator = Util.initialize();
    private final Map<Connection, String> members = new ConcurrentHashMap<>();
    private final CompletableFuture<Ice_invokeResult> held = new CompletableFuture<>();

    public Gateway(int port) {
        ObjectAdapter adapter = communicator.createObjectAdapterWithEndpoints("Gateway", "tcp -h 127.0.0.1 -p " + port);
        adapter.addDefaultServant(this, "");
        adapter.activate();
        this.port = ((TCPEndpointInfo) adapter.getEndpoints()[0].getInfo()).port;
    }

    public void stop() {
        held.complete(reply(true, ""));
        communicator.destroy();
    }

    private Ice_invokeResult reply(boolean ok, String data) {
        return new Ice_invokeResult(ok, IceClientService.encode(communicator, data));
    }

    @Override
    public CompletionStage<Ice_invokeResult> ice_invokeAsync(byte[] inEncaps, Current current) {
        String data = IceClientService.decode(communicator, inEncaps);
        calls.add(current.id.name + "." + current.operation + " " + data);
        switch (current.operation) {
            case "login":
                String member = current.ctx.get("memberId");
                if (BillingStrings.isEmpty(member) || BillingStrings.isEmpty(current.ctx.get("webSessionId"))) {
                    return CompletableFuture.completedFuture(reply(false, "login refused"));
                }
                members.put(current.con, member);
                break;
            case "addCallback":
                if (!acceptCallbacks) {
                    return CompletableFuture.completedFuture(reply(false, "callbacks refused"));
                }
                current.con.createProxy(Util.stringToIdentity(data)).ice_oneway()
                        .ice_invoke("onMember", OperationMode.Normal, IceClientService.encode(communicator, members.get(current.con)));
                break;
            case "hold":
                return held;
            case "device":
            case "logout":
                break;
            default:
                throw new OperationNotExistException(current.id, current.facet, current.operation);
        }
        return CompletableFuture.completedFuture(reply(true, ""));
    }
}
