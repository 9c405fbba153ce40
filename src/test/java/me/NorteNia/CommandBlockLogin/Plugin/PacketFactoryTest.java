/*
 * Checks PacketFactory's packet building: sign text is fitted to exactly four lines, the open-sign
 * packet's integer fields gain a leading one on 1.6, and control characters are removed.
 */
package me.NorteNia.CommandBlockLogin.Plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.comphenix.protocol.ProtocolLibrary;

import java.util.Arrays;

import org.bukkit.Location;
import org.junit.Test;

public class PacketFactoryTest {
    private static final Location AT = new Location(1, 2, 3, 0, 0);

    @Test
    public void signLinesArePaddedOrCutToFour() {
        assertArrayEquals(new String[] {"a", "b", "", ""},
                PacketFactory.createUpdateSignPacket(AT, new String[] {"a", "b"}).getStringArrays().read(0));
        assertArrayEquals(new String[] {"1", "2", "3", "4"}, PacketFactory.createUpdateSignPacket(AT,
                new String[] {"1", "2", "3", "4", "5"}).getStringArrays().read(0));
    }

    @Test
    public void openSignPacketShiftsItsFieldsOnOneSix() {
        assertEquals(Arrays.asList(1, 2, 3), PacketFactory.createOpenSignPacket(AT).getIntegers().values());
        ProtocolLibrary.getProtocolManager().setMinecraftVersion("1.6.4");
        try {
            // On 1.7.10 the fields are AT's x, y and z; on 1.6.4 a 0 comes before them.
            assertEquals(Arrays.asList(0, 1, 2, 3), PacketFactory.createOpenSignPacket(AT).getIntegers().values());
        } finally {
            // Reset in finally because the manager is shared, so a failed check still restores it
            // for later tests.
            ProtocolLibrary.getProtocolManager().setMinecraftVersion("1.7.10");
        }
    }

    @Test
    public void controlCharactersAreStripped() {
        // The tab, DEL and newline are removed, while the space and é stay, giving "a bé".
        assertEquals("a bé", PacketFactory.stripControlChars("a\t \u007fb\u00e9\n"));
    }
}
