// Build helper: writes an R class for each AAR package from the R.txt in the AAR, giving every
// resource a unique id in package 0x7e (outside the app's resource package), so the libraries'
// code that names their R (view tags, styleables) runs without their resources.
// Usage: java AarR.java AAR_DIR OUT_DIR
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.ZipFile;

public class AarR {
    public static void main(String[] args) throws IOException {
        // ids holds every id handed out so far, across all AARs. typeIds numbers each resource
        // type in the order it is first seen, starting at 1. counters holds how many entries each
        // type has used.
        Map<String, Integer> ids = new HashMap<>();
        Map<String, Integer> typeIds = new HashMap<>();
        Map<String, Integer> counters = new HashMap<>();
        List<Path> aars = new ArrayList<>();
        try (var s = Files.list(Paths.get(args[0]))) {
            // Sorting the paths fixes the order in which ids are handed out, so the same AAR_DIR
            // gives the same ids on every run.
            s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        for (Path aar : aars) {
            String pkg, rtxt;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                var r = zip.getEntry("R.txt");
                var m = zip.getEntry("AndroidManifest.xml");
                // An AAR is skipped if it has no R.txt or no AndroidManifest.xml. It is also
                // skipped if its R.txt is blank or its manifest text has no package="..." match.
                // Only the first match counts.
                if (r == null || m == null) continue;
                rtxt = new String(zip.getInputStream(r).readAllBytes(), StandardCharsets.UTF_8);
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(m).readAllBytes(), StandardCharsets.UTF_8));
                if (rtxt.isBlank() || !pm.find()) continue;
                pkg = pm.group(1);
            }
            Map<String, StringBuilder> classes = new TreeMap<>();
            Map<String, List<String>> arrays = new LinkedHashMap<>();
            for (String line : rtxt.split("\n")) {
                // The fields are kind, class, name and value. The limit of 4 keeps an array
                // literal, with its spaces, whole in the value. trim drops a trailing carriage
                // return, and lines with fewer fields are skipped.
                String[] f = line.trim().split(" ", 4);
                if (f.length < 4) continue;
                StringBuilder c = classes.computeIfAbsent(f[1], k -> new StringBuilder());
                if (f[0].equals("int[]")) {
                    // An int[] value such as "{ 0, 0x5 }" loses its braces and spaces and becomes
                    // the list ["0", "0x5"]. It is stored by name so that later index lines can
                    // patch its slots.
                    arrays.put(f[2], new ArrayList<>(Arrays.asList(f[3].replaceAll("[{} ]", "").split(","))));
                } else if (f[1].equals("styleable")) {
                    // A styleable index line keeps its value as written, since it is a position
                    // and not an id. Its array is found by the part of the name before the first
                    // underscore. If that array has not been read yet, arr is null and nothing is
                    // patched.
                    c.append("        public static int ").append(f[2]).append(" = ").append(f[3]).append(";\n");
                    int us = f[2].indexOf('_');
                    List<String> arr = arrays.get(f[2].substring(0, us));
                    int i = Integer.parseInt(f[3]);
                    // A zero slot gets the id of the attr named after the first underscore. For
                    // example, Foo_bar with index 1 sets slot 1 of Foo to the id of attr/bar.
                    // Non-zero slots are left as they are.
                    if (arr != null && i < arr.size() && Integer.decode(arr.get(i)) == 0) {
                        arr.set(i, "0x" + Integer.toHexString(id(ids, typeIds, counters, "attr", f[2].substring(us + 1))));
                    }
                } else {
                    c.append("        public static int ").append(f[2]).append(" = 0x")
                            .append(Integer.toHexString(id(ids, typeIds, counters, f[1], f[2]))).append(";\n");
                }
            }
            // Arrays are written after all the index fields, in R.txt order, into the styleable
            // builder that their int[] lines created.
            arrays.forEach((name, arr) -> classes.get("styleable").append("        public static int[] ").append(name)
                    .append(" = { ").append(String.join(", ", arr)).append(" };\n"));
            StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            // Because classes is a TreeMap, the nested classes come out in alphabetical order, for
            // example attr before id before styleable.
            classes.forEach((type, body) -> out.append("    public static final class ").append(type).append(" {\n").append(body).append("    }\n"));
            out.append("}\n");
            // A package a.b is written to OUT_DIR/a/b/R.java; any missing directories are created
            // first.
            Path file = Paths.get(args[1], pkg.replace('.', '/'), "R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out);
        }
    }

    /**
     * Maps each "type/name" key to one id that stays fixed for the whole run, so a name found in
     * several AARs gets a single id. A styleable slot and the matching R.attr entry also get the
     * same id.
     */
    private static int id(Map<String, Integer> ids, Map<String, Integer> typeIds, Map<String, Integer> counters, String type, String name) {
        return ids.computeIfAbsent(type + "/" + name, k -> {
            int t = typeIds.computeIfAbsent(type, x -> typeIds.size() + 1);
            // Trace: the first attr seen gets type 1 and entry 0, so its id is 0x7e010000, and the
            // next new attr gets 0x7e010001. If id is the second type seen, its first entry gets
            // 0x7e020000.
            int n = counters.merge(type, 1, Integer::sum) - 1;
            return 0x7e000000 | (t << 16) | n;
        });
    }
}
