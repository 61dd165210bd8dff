import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run with `java tools/AndroidBuild.java` before compiling.
 *
 * Args: basedir, target/android, generated source dir, classes dir, test classes dir,
 * framework-res.apk, and the file that maven-dependency-plugin wrote with the paths of the AARs.
 *
 * 1. Unpacks each AAR: the classes of its classes.jar and libs/*.jar go into target/classes, as
 *    an APK holds its libraries' classes, so that they are on the compile and test class paths;
 *    its res/ is copied with the three conversions that Debian's aapt needs.
 * 2. Copies src/main/java, less the files named in tools/excluded-sources.txt, to
 *    target/android/src: the source root that kotlinc and javac compile.
 * 3. Runs aapt over the manifest, src/main/res and the AARs' res: R for each package that the
 *    code imports R from, for each binding's package and for each AAR's package, and the resource
 *    apk that Robolectric loads (named in com/android/tools/test_config.properties).
 * 4. Writes a view binding class per layout, in each package that the code imports it from.
 */
public class AndroidBuild {
    static Path base, out, gen;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        out = Paths.get(args[1]).toAbsolutePath();
        gen = Paths.get(args[2]).toAbsolutePath();
        Path classes = Paths.get(args[3]).toAbsolutePath();
        Path testClasses = Paths.get(args[4]).toAbsolutePath();
        String framework = args[5];
        List<Path> aars = new ArrayList<>();
        for (String p : Files.readString(Paths.get(args[6])).trim().split(File.pathSeparator)) {
            if (p.endsWith(".aar")) aars.add(Paths.get(p));
        }
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(out);

        // 1. AARs
        Set<String> packages = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        {
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path res = out.resolve("aar-res").resolve(name);
                deleteTree(res);
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unpackJar(zip.getInputStream(e), classes);
                        } else if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                            if (m.find()) packages.add(m.group(1));
                        } else if (n.startsWith("res/")) {
                            Path target = res.resolve(n.substring(4));
                            Files.createDirectories(target.getParent());
                            if (n.endsWith(".xml")) {
                                Files.writeString(target, convert(n, read(zip.getInputStream(e))));
                            } else {
                                Files.copy(zip.getInputStream(e), target);
                            }
                        }
                    }
                }
                if (Files.isDirectory(res)) resDirs.add(res);
            }
        }

        // 2. Sources less the exclusion list
        Path src = base.resolve("src/main/java");
        Path srcOut = out.resolve("src");
        deleteTree(srcOut);
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("tools/excluded-sources.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
        }
        List<Path> sources;
        try (Stream<Path> s = Files.walk(src)) {
            sources = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        Map<String, Set<String>> bindingPackages = new TreeMap<>();
        Pattern rImport = Pattern.compile("^import ([\\w.]+)\\.R;?$", Pattern.MULTILINE);
        Pattern bindingImport = Pattern.compile("^import ([\\w.]+)\\.databinding\\.(\\w+Binding);?$", Pattern.MULTILINE);
        List<Path> scanned = new ArrayList<>(sources);
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> s = Files.walk(stubs)) {
                s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).forEach(scanned::add);
            }
        }
        for (Path p : sources) {
            String rel = src.relativize(p).toString();
            if (excluded.contains(rel)) continue;
            Path target = srcOut.resolve(rel);
            Files.createDirectories(target.getParent());
            Files.copy(p, target);
        }
        for (Path p : scanned) {
            if (p.startsWith(src) && excluded.contains(src.relativize(p).toString())) continue;
            String text = Files.readString(p);
            Matcher m = rImport.matcher(text);
            while (m.find()) packages.add(m.group(1));
            m = bindingImport.matcher(text);
            while (m.find()) {
                bindingPackages.computeIfAbsent(m.group(2), k -> new TreeSet<>()).add(m.group(1));
                packages.add(m.group(1));
            }
        }

        // 3. aapt
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        String appPackage = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest))
                .results().findFirst().orElseThrow().group(1);
        packages.remove(appPackage);
        Path apk = out.resolve("resources.ap_");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework,
                "-J", gen.toString(), "-F", apk.toString()));
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "")
                + "android_custom_package=" + appPackage + "\n");

        // 4. View binding
        Path layouts = appRes.resolve("layout");
        Map<String, Path> layoutFiles = new TreeMap<>();
        if (Files.isDirectory(layouts)) {
            try (Stream<Path> s = Files.list(layouts)) {
                s.filter(p -> p.toString().endsWith(".xml"))
                        .forEach(p -> layoutFiles.put(p.getFileName().toString().replace(".xml", ""), p));
            }
        }
        for (Map.Entry<String, Path> layout : layoutFiles.entrySet()) {
            String cls = camel(layout.getKey(), true) + "Binding";
            for (String pkg : bindingPackages.getOrDefault(cls, Set.of(appPackage))) {
                writeBinding(pkg, cls, layout.getKey(), layout.getValue());
                // The binding of an included layout goes beside the binding that includes it.
                Matcher include = Pattern.compile("layout=\"@layout/(\\w+)\"").matcher(Files.readString(layout.getValue()));
                while (include.find()) {
                    Path included = layoutFiles.get(include.group(1));
                    for (Path dir : resDirs) {
                        Path candidate = dir.resolve("layout").resolve(include.group(1) + ".xml");
                        if (included == null && Files.isRegularFile(candidate)) included = candidate;
                    }
                    writeBinding(pkg, camel(include.group(1), true) + "Binding", include.group(1), included);
                }
            }
        }
    }

    /** The three conversions that Debian's aapt needs for the AARs' resources. */
    static String convert(String name, String xml) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        Matcher attr = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(xml);
        xml = attr.replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        if (name.startsWith("res/layout")) xml = xml.replace("\"@id/", "\"@+id/");
        return xml;
    }

    static void writeBinding(String pkg, String cls, String layout, Path file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        boolean merge = root.getTagName().equals("merge");
        String rootType = merge ? "android.view.View" : viewClass(root);
        Map<String, String[]> fields = new LinkedHashMap<>(); // field -> {type, id, include layout}
        collect(root, fields);
        // The root view under a name that no view id takes (a layout may name its root "rootView").
        String rootField = fields.containsKey("rootView") ? "rootView_" : "rootView";
        StringBuilder b = new StringBuilder();
        b.append("// Generated by tools/AndroidBuild.java from res/layout/").append(layout).append(".xml\n");
        b.append("package ").append(pkg).append(".databinding;\n\n");
        b.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
        b.append("  private final ").append(rootType).append(' ').append(rootField).append(";\n");
        for (Map.Entry<String, String[]> f : fields.entrySet()) {
            b.append("  public final ").append(f.getValue()[0]).append(' ').append(f.getKey()).append(";\n");
        }
        b.append("\n  private ").append(cls).append('(').append(rootType).append(' ').append(rootField);
        for (Map.Entry<String, String[]> f : fields.entrySet()) {
            b.append(", ").append(f.getValue()[0]).append(' ').append(f.getKey());
        }
        b.append(") {\n    this.").append(rootField).append(" = ").append(rootField).append(";\n");
        for (String f : fields.keySet()) b.append("    this.").append(f).append(" = ").append(f).append(";\n");
        b.append("  }\n\n  @Override public ").append(rootType).append(" getRoot() { return ").append(rootField).append("; }\n\n");
        String r = pkg + ".R";
        if (merge) {
            b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n")
                    .append("    inflater.inflate(").append(r).append(".layout.").append(layout).append(", parent);\n")
                    .append("    return bind(parent);\n  }\n\n");
        } else {
            b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) {\n")
                    .append("    return inflate(inflater, null, false);\n  }\n\n");
            b.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n")
                    .append("    android.view.View root = inflater.inflate(").append(r).append(".layout.").append(layout).append(", parent, false);\n")
                    .append("    if (attachToParent) parent.addView(root);\n")
                    .append("    return bind(root);\n  }\n\n");
        }
        b.append("  public static ").append(cls).append(" bind(android.view.View rootView) {\n")
                .append("    return new ").append(cls).append("((").append(rootType).append(") rootView");
        for (String[] f : fields.values()) {
            String find = "rootView.findViewById(" + r + ".id." + f[1] + ")";
            b.append(",\n        ").append(f[2] != null ? f[0] + ".bind(" + find + ")" : "(" + f[0] + ") " + find);
        }
        b.append(");\n  }\n}\n");
        Path target = gen.resolve(pkg.replace('.', '/')).resolve("databinding").resolve(cls + ".java");
        Files.createDirectories(target.getParent());
        Files.writeString(target, b.toString());
    }

    static void collect(Element e, Map<String, String[]> fields) {
        String id = e.getAttribute("android:id");
        String tag = e.getTagName();
        if (!id.isEmpty() && !tag.equals("fragment") && !tag.equals("requestFocus")) {
            String name = id.substring(id.indexOf('/') + 1);
            String include = tag.equals("include") ? e.getAttribute("layout").replace("@layout/", "") : null;
            String type = include != null ? camel(include, true) + "Binding" : viewClass(e);
            fields.put(camel(name, false), new String[] {type, name, include});
        }
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) collect((Element) children.item(i), fields);
        }
    }

    static String viewClass(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) return e.getAttribute("class");
        if (tag.contains(".")) return tag;
        switch (tag) {
            case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
            case "WebView": return "android.webkit.WebView";
            default: return "android.widget." + tag;
        }
    }

    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    static void unpackJar(InputStream in, Path dir) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF keeps the .kotlin_module files, by which kotlinc finds top-level functions.
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path target = dir.resolve(e.getName());
            Files.createDirectories(target.getParent());
            byte[] bytes = jar.readAllBytes();
            Files.write(target, e.getName().endsWith(".class") ? jetify(bytes) : bytes);
        }
    }

    /** The support library's classes that some AARs still name, and their AndroidX names. */
    static final Map<String, String> SUPPORT_TO_ANDROIDX = new HashMap<>();
    static {
        for (String a : List.of("ColorInt", "ColorRes", "FloatRange", "IdRes", "NonNull", "Nullable", "RestrictTo")) {
            SUPPORT_TO_ANDROIDX.put("android/support/annotation/" + a, "androidx/annotation/" + a);
        }
        for (String v : List.of("NestedScrollingChild", "NestedScrollingChildHelper", "NestedScrollingParent",
                "NestedScrollingParentHelper", "ScrollingView", "ViewCompat")) {
            SUPPORT_TO_ANDROIDX.put("android/support/v4/view/" + v, "androidx/core/view/" + v);
        }
        for (String f : List.of("Fragment", "FragmentActivity", "FragmentManager")) {
            SUPPORT_TO_ANDROIDX.put("android/support/v4/app/" + f, "androidx/fragment/app/" + f);
        }
        SUPPORT_TO_ANDROIDX.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        SUPPORT_TO_ANDROIDX.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        SUPPORT_TO_ANDROIDX.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        SUPPORT_TO_ANDROIDX.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
        SUPPORT_TO_ANDROIDX.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        SUPPORT_TO_ANDROIDX.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
    }

    /**
     * A class that names support library classes, rewritten to name their AndroidX ones, as the
     * Android plugin's jetifier does (SmartRefreshLayout's AARs need it): the names sit in the
     * constant pool's UTF-8 entries, which are rewritten; the rest of the class stays as it is.
     */
    static byte[] jetify(byte[] c) throws IOException {
        if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
        ByteArrayOutputStream out = new ByteArrayOutputStream(c.length + 256);
        int count = ((c[8] & 0xff) << 8) | (c[9] & 0xff);
        out.write(c, 0, 10);
        int p = 10;
        Pattern name = Pattern.compile("android/support/[A-Za-z0-9_/]+");
        for (int i = 1; i < count; i++) {
            int tag = c[p] & 0xff;
            if (tag == 1) {
                int len = ((c[p + 1] & 0xff) << 8) | (c[p + 2] & 0xff);
                String text = new String(c, p + 3, len, StandardCharsets.ISO_8859_1);
                byte[] b = name.matcher(text).replaceAll(m -> Matcher.quoteReplacement(SUPPORT_TO_ANDROIDX.getOrDefault(m.group(), m.group())))
                        .getBytes(StandardCharsets.ISO_8859_1);
                out.write(tag);
                out.write(b.length >> 8);
                out.write(b.length & 0xff);
                out.write(b);
                p += 3 + len;
                continue;
            }
            int size = tag == 5 || tag == 6 ? 9 : tag == 15 ? 4 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 3 : 5;
            if (tag == 5 || tag == 6) i++;
            out.write(c, p, size);
            p += size;
        }
        out.write(c, p, c.length - p);
        return out.toByteArray();
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
