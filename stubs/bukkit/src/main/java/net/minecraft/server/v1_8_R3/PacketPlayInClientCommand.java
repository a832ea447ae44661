// Stand-in for NMS v1_8_R3's PacketPlayInClientCommand.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInClientCommand {
    private final EnumClientCommand command;

    public PacketPlayInClientCommand(EnumClientCommand command) {
        this.command = command;
    }

    public EnumClientCommand a() {
        return command;
    }

    /**
     * Only PERFORM_RESPAWN here; the NMS enum has more values.
     */
    public static enum EnumClientCommand {
        PERFORM_RESPAWN
    }
}
