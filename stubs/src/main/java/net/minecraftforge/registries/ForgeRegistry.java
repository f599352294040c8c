// Stand-in for Forge's registry: values by id and ids by value.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new HashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public void register(ResourceLocation id, V value) {
        if (values.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        // Unlike Forge, a value already registered under another id is not rejected; its key is
        // overwritten.
        keys.put(value, id);
    }

    public V getValue(ResourceLocation id) {
        return values.get(id);
    }

    public boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }
}
