// Stand-in for Bukkit 1.8's PlayerInventory: the item in hand, AIR when empty.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack itemInHand = new ItemStack(Material.AIR, 0);

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack stack) {
        itemInHand = stack == null ? new ItemStack(Material.AIR, 0) : stack;
    }
}
