package gateway;

import com.zeroc.Ice.*;
import com.zeroc.Ice.Object.Ice_invokeResult;

import java.util.List;
import java.util.concurrent.*;

import org.apache.commons.lang3.StringUtils;

import xsg.cocos.ice.IceClientService;

/** Stand-in for the game's gateway server; hold answers only at stop, so a call can time out. */
public class Gateway implements BlobjectAsync {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public volatile boolean acceptCallbacks = true;
    public final int port;

    private final Communicator communicator = Util.initialize();
    private volatile String member;
    private final CompletableFuture<Ice_invokeResult> held = new CompletableFuture<>();

    public Gateway(int port) {
        ObjectAdapter adapter = communicator.createObjectAdapterWithEndpoints("Gateway", "tcp -h 127.0.0.1 -p " + port);
        adapter.addDefaultServant(this, "");
        adapter.activate();
        this.port = ((TCPEndpointInfo) adapter.getEndpoints()[0].getInfo()).port;
    }

    public void stop() {
        held.complete(new Ice_invokeResult(true, IceClientService.encode(communicator, "")));
        communicator.destroy();
    }

    private CompletableFuture<Ice_invokeResult> reply(boolean ok, String data) {
        return CompletableFuture.completedFuture(new Ice_invokeResult(ok, IceClientService.encode(communicator, data)));
    }

    @Override
    public CompletionStage<Ice_invokeResult> ice_invokeAsync(byte[] inEncaps, Current current) {
        String data = IceClientService.decode(communicator, inEncaps);
        calls.add(current.id.name + "." + current.operation + " " + data);
        switch (current.operation) {
            case "login":
                if (StringUtils.isEmpty(current.ctx.get("memberId")) || StringUtils.isEmpty(current.ctx.get("webSessionId"))) {
                    return reply(false, "login refused");
                }
                member = current.ctx.get("memberId");
                break;
            case "addCallback":
                if (!acceptCallbacks) {
                    return reply(false, "callbacks refused");
                }
                current.con.createProxy(Util.stringToIdentity(data)).ice_oneway()
                        .ice_invoke("onMember", OperationMode.Normal, IceClientService.encode(communicator, member));
                break;
            case "hold":
                return held;
            case "device":
            case "logout":
                break;
            default:
                throw new OperationNotExistException(current.id, current.facet, current.operation);
        }
        return reply(true, "");
    }
}
