// Stand-in for NMS v1_8_R3's PlayerConnection: the packets a client sends.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void a(PacketPlayInClientCommand packet) {
        if (packet.a() == PacketPlayInClientCommand.EnumClientCommand.PERFORM_RESPAWN) {
            player.respawn();
        }
    }
}
