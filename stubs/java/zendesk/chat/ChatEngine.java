// Stand-in for the chat vendor's chat engine: a named engine that the messaging screen is given.
package zendesk.chat;

public class ChatEngine {

    public static ChatEngine engine() {
        return new ChatEngine();
    }

    public String getName() {
        return "chat";
    }
}
