package start;

import engine.Engine;

import java.nio.file.*;

import org.junit.Test;

import xsg.cocos.utils.*;

/** The start: performs the engine calls of the script at -Dscript, one a line, and prints each reply. */
public class Start extends Host {
    @Test
    public void run() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            Engine.await("", 1000);
            String[] words = line.split(" ");
            String reply = switch (words[0]) {
                case "initialize" -> String.valueOf(ClientFacade.initialize());
                case "query" -> query(line.substring(6));
                case "login" -> String.valueOf(CocosHelper.connectAndLogin(words[1], words[2], words[3], Integer.parseInt(words[4])));
                case "logout" -> String.valueOf(CocosHelper.logout());
                case "iab" -> String.valueOf(CocosHelper.createIabObject() != null);
                case "destroy" -> {
                    CocosHelper.destroy();
                    yield String.valueOf(CocosHelper.instance);
                }
                default -> "unknown call";
            };
            System.out.println("> " + line + "\n< " + reply);
        }
    }
}
