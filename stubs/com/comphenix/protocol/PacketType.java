package com.comphenix.protocol;

/**
 * Stand-in for ProtocolLib's PacketType: the packets the plug-in sends and reads.
 */
public class PacketType {
    private final String name;

    private PacketType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Only the packets this plug-in uses exist here; ProtocolLib defines all of them.
     */
    public static class Play {

        public static class Server {
            public static final PacketType UPDATE_SIGN = new PacketType("UPDATE_SIGN");
            public static final PacketType CLOSE_WINDOW = new PacketType("CLOSE_WINDOW");
            public static final PacketType TILE_ENTITY_DATA = new PacketType("TILE_ENTITY_DATA");
            public static final PacketType OPEN_SIGN_ENTITY = new PacketType("OPEN_SIGN_ENTITY");
            public static final PacketType SET_SLOT = new PacketType("SET_SLOT");
        }

        public static class Client {
            public static final PacketType CUSTOM_PAYLOAD = new PacketType("client CUSTOM_PAYLOAD");
            public static final PacketType UPDATE_SIGN = new PacketType("client UPDATE_SIGN");
        }
    }
}
