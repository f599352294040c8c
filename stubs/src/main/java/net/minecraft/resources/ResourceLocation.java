// Stand-in for the game's ResourceLocation: a namespace and a path, checked as the game checks them.
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        // An empty namespace before the colon gives null here, where the game reads ":path" with
        // the minecraft namespace.
        if (namespace.isEmpty() || path.isEmpty() || !namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation parse(String id) {
        ResourceLocation location = m_135820_(id);
        if (location == null) {
            // Throws IllegalArgumentException here, where the game throws its own
            // ResourceLocationException.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + id);
        }
        return location;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && toString().equals(location.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
