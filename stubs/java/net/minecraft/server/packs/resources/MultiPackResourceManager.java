// Stand-in for Minecraft 1.21.1: MultiPackResourceManager, over pack folders (classpath roots first).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public final class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final List<Path> packs;

    /** Each pack is a folder holding assets/ or data/; later packs override earlier ones. */
    public MultiPackResourceManager(PackType type, List<Path> packs) {
        this.type = type;
        this.packs = List.copyOf(packs);
    }

    /** The folders on the classpath that hold this type's top folder, then the extra packs. */
    public static MultiPackResourceManager classpath(PackType type, Path... extraPacks) {
        List<Path> packs = new ArrayList<>();
        try {
            Enumeration<URL> roots = MultiPackResourceManager.class.getClassLoader().getResources(type.getDirectory());
            for (URL url : Collections.list(roots)) {
                if ("file".equals(url.getProtocol())) {
                    packs.add(Path.of(url.toURI()).getParent());
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException("Cannot list classpath packs", exception);
        }
        packs.addAll(List.of(extraPacks));
        return new MultiPackResourceManager(type, packs);
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            Path file = packs.get(i).resolve(type.getDirectory()).resolve(location.getNamespace()).resolve(location.getPath());
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(file));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        // Keys come in pack, namespace, then file order, and a later pack's file replaces the
        // value but keeps the earlier key's place; the game returns these sorted by id.
        Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            for (String namespace : namespaces(pack)) {
                Path namespaceRoot = pack.resolve(type.getDirectory()).resolve(namespace);
                Path folder = namespaceRoot.resolve(path);
                if (!Files.isDirectory(folder)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(folder)) {
                    files.filter(Files::isRegularFile).sorted().forEach(file -> {
                        String relative = namespaceRoot.relativize(file).toString().replace('\\', '/');
                        // A file name with a character outside [a-z0-9/._-] makes this throw and
                        // ends the whole listing; the game's packs log such a path and skip it.
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, relative);
                        if (filter.test(id)) {
                            found.put(id, new Resource(file));
                        }
                    });
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }
        }
        return found;
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> namespaces = new TreeSet<>();
        packs.forEach(pack -> namespaces.addAll(namespaces(pack)));
        return namespaces;
    }

    private List<String> namespaces(Path pack) {
        Path top = pack.resolve(type.getDirectory());
        if (!Files.isDirectory(top)) {
            return List.of();
        }
        try (Stream<Path> children = Files.list(top)) {
            return children.filter(Files::isDirectory).map(child -> child.getFileName().toString()).sorted().toList();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
