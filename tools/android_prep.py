#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (no Android SDK, no aapt2, no Gradle).

Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
(main scope to target/aar-files/main, main+test to target/aar-files/test):

 1. unpack every AAR named in pom.xml to target/aars/...; unzip its classes.jar and
    libs/*.jar into target/classes (test-only AARs: target/test-classes). That is how
    AAR classes reach kotlinc, javac and Surefire.
 2. copy the app's res/ and every AAR's res/ to target/aapt/res/NNN-name/ (app first, then
    AARs in dependency order: first match wins in aapt1), filtered so that aapt1 (Debian's
    aapt, Android 10) linked against framework-res.apk (API 29) accepts them:
      - folders with a version qualifier above 29 (-v30, -v31, -v34 ...) are left out;
      - <macro> (aapt2 only) is inlined wherever @macro/name is used;
      - <aapt:attr> inline resources (aapt2 only) are moved to files of their own;
      - <id name="x"/> (aapt2 shorthand) becomes <item type="id" name="x"/>;
      - <dimen>30%</dimen> (fraction/float in <dimen>) becomes <item type="dimen">;
      - <attr name="android:x" format=".."/> in a styleable loses its format (aapt1 error
        "Attribute has already been defined");
      - android: attributes unknown to API 29 (android:lStar): in XML files renamed to
        app:lStar (androidx.core's fallback), in <declare-styleable> dropped and put back
        into R.styleable afterwards with their platform id read from android-all;
      - every @id/x that a file references is declared (aapt1 rejects forward references);
      - public.xml: <public type="id"> names get an <item type="id"> definition. aapt1 wants
        attr at type 0x01, so public.xml pins no attr and no anim (R.java's anim type).
 3. merge AndroidManifest.xml (the app's + every AAR's permissions and application
    components, ${applicationId} replaced, tools:node="remove" honoured, android:
    attributes unknown to API 29 dropped) to target/aapt/AndroidManifest.xml; merge assets.
 4. aapt package -> target/aapt/resources.ap_ and R.txt.
 5. write R.java for the app package (all symbols, constants) and for every AAR package
    (the symbols in that AAR's R.txt, with the final ids) into target/generated-sources/r.
 6. write target/test-classes/com/android/tools/test_config.properties for Robolectric.
Steps 1 and 2-6 are skipped when their inputs did not change (stamp files).
"""
import argparse, glob, hashlib, json, os, re, shutil, subprocess, sys, time, zipfile
import xml.etree.ElementTree as ET

FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
AAPT_API = 29                      # API level of FRAMEWORK_RES
ANDROID_NS = "http://schemas.android.com/apk/res/android"
TOOLS_NS = "http://schemas.android.com/tools"
T0 = time.time()


def log(msg):
    print(f"[android-prep {time.time() - T0:5.1f}s] {msg}", flush=True)


def tree_stamp(paths):
    """Cheap stamp of files under paths: names, sizes, mtimes."""
    h = hashlib.sha1()
    for root in paths:
        if os.path.isfile(root):
            st = os.stat(root)
            h.update(f"{root}|{st.st_size}|{st.st_mtime_ns}\n".encode())
            continue
        for dp, dn, fn in os.walk(root):
            dn.sort()
            for f in sorted(fn):
                p = os.path.join(dp, f)
                st = os.stat(p)
                h.update(f"{p}|{st.st_size}|{st.st_mtime_ns}\n".encode())
    return h.hexdigest()


# ----------------------------------------------------------------------------- 1. AARs
def aar_order(pom):
    """Order of the generated dependency block: dependents before dependencies."""
    text = open(pom).read()
    order = {}
    for i, m in enumerate(re.finditer(r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>", text)):
        order[(m.group(1), m.group(2))] = i
    return order


def list_aars(build, pom):
    def collect(d):
        out = {}
        for f in glob.glob(os.path.join(d, "**", "*.aar"), recursive=True):
            rel = os.path.relpath(f, d)          # g/r/o/u/p/artifact/version/artifact-version.aar
            parts = rel.split(os.sep)
            g, a, v = ".".join(parts[:-3]), parts[-3], parts[-2]
            out[rel] = {"file": f, "g": g, "a": a, "v": v, "rel": rel}
        return out
    main = collect(os.path.join(build, "aar-files", "main"))
    alls = collect(os.path.join(build, "aar-files", "test"))
    test = {k: v for k, v in alls.items() if k not in main}
    order = aar_order(pom)
    # only the AARs the pom names now (target/aar-files keeps old versions after a change)
    listed = set(re.findall(r"<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>", open(pom).read()))
    main = {k: v for k, v in main.items() if (v["g"], v["a"], v["v"]) in listed}
    test = {k: v for k, v in test.items() if (v["g"], v["a"], v["v"]) in listed}
    for d, scope in ((main, "main"), (test, "test")):
        for x in d.values():
            x["scope"] = scope
            x["rank"] = order.get((x["g"], x["a"]), 10**6)
            x["dir"] = os.path.join(build, "aars", os.path.dirname(x["rel"]))
    aars = sorted(list(main.values()) + list(test.values()), key=lambda x: (x["rank"], x["rel"]))
    return aars


def unpack_aars(aars, build):
    n_unpacked = 0
    for x in aars:
        stamp = os.path.join(x["dir"], ".stamp")
        st = os.stat(x["file"])
        key = f"{st.st_size}|{st.st_mtime_ns}"
        if os.path.exists(stamp) and open(stamp).read() == key:
            continue
        shutil.rmtree(x["dir"], ignore_errors=True)
        os.makedirs(x["dir"])
        with zipfile.ZipFile(x["file"]) as z:
            z.extractall(x["dir"])
        open(stamp, "w").write(key)
        n_unpacked += 1
    # class files: unzip classes.jar + libs/*.jar of each AAR into the output dirs
    for scope, out in (("main", os.path.join(build, "classes")), ("test", os.path.join(build, "test-classes"))):
        jars = []
        for x in aars:
            if x["scope"] != scope:
                continue
            for j in [os.path.join(x["dir"], "classes.jar")] + sorted(glob.glob(os.path.join(x["dir"], "libs", "*.jar"))):
                if os.path.exists(j):
                    jars.append(j)
        os.makedirs(out, exist_ok=True)
        stamp = os.path.join(out, ".aar-classes.stamp")
        key = tree_stamp(jars)
        if os.path.exists(stamp) and open(stamp).read() == key:
            continue
        # remove what the previous extraction wrote (AARs may have changed version)
        listing = os.path.join(out, ".aar-classes.list")
        if os.path.exists(listing):
            for name in open(listing).read().splitlines():
                try:
                    os.remove(os.path.join(out, name))
                except FileNotFoundError:
                    pass
        written = set()
        for j in jars:   # dependency order: the first AAR that has a file wins
            with zipfile.ZipFile(j) as z:
                for info in z.infolist():
                    name = info.filename
                    if info.is_dir() or name in written or name == "META-INF/MANIFEST.MF" or name.startswith("META-INF/") and name.endswith((".SF", ".RSA", ".DSA")):
                        continue
                    dest = os.path.join(out, name)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with z.open(info) as src, open(dest, "wb") as dst:
                        shutil.copyfileobj(src, dst)
                    written.add(name)
        n = len(written)
        open(listing, "w").write("\n".join(sorted(written)) + "\n")
        open(stamp, "w").write(key)
        log(f"{scope}: {len(jars)} AAR jars -> {n} files in {os.path.relpath(out, build)}")
    log(f"{len(aars)} AARs ({n_unpacked} unpacked now)")


# ----------------------------------------------------------------------------- framework info
def framework_info(cache):
    if os.path.exists(cache):
        return json.load(open(cache))
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK_RES], capture_output=True, text=True).stdout
    res = {}
    for m in re.finditer(r"spec resource 0x01\w+ android:(\w+)/([\w.]+):", out):
        res.setdefault(m.group(1), []).append(m.group(2))
    json.dump(res, open(cache, "w"))
    return res


def platform_attr_ids(android_all_jar, cache):
    """android.R.attr of the runtime platform (android-all), for attrs aapt1 does not know."""
    if os.path.exists(cache):
        return json.load(open(cache))
    out = subprocess.run(["javap", "-cp", android_all_jar, "-constants", "android.R$attr"],
                         capture_output=True, text=True).stdout
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(r"public static final int (\w+) = (-?\d+);", out)}
    if len(ids) < 1000:
        sys.exit(f"could not read android.R$attr from {android_all_jar} with javap")
    json.dump(ids, open(cache, "w"))
    return ids


# ----------------------------------------------------------------------------- 2. res filter
VERSION_Q = re.compile(r"-v(\d+)$")
INLINE_TYPE = {  # root element of an <aapt:attr> child -> resource type folder
    "objectAnimator": "animator", "animator": "animator", "set": "animator", "propertyValuesHolder": "animator",
    "vector": "drawable", "animated-vector": "drawable", "shape": "drawable", "selector": "drawable",
    "layer-list": "drawable", "bitmap": "drawable", "inset": "drawable", "ripple": "drawable",
    "gradient": "color", "pathInterpolator": "interpolator", "linearInterpolator": "interpolator",
}


class ResFilter:
    def __init__(self, fw, report):
        self.fw_attrs = set(fw.get("attr", []))
        self.report = report            # dict of counters / lists
        self.dropped_styleable_attrs = {}   # styleable -> [android attr names]

    def folder_ok(self, folder):
        m = VERSION_Q.search(folder)
        return not (m and int(m.group(1)) > AAPT_API)

    # -- values
    def filter_values(self, text, macros):
        # <macro name="x">value</macro>  (aapt2 only)
        def take_macro(m):
            macros[m.group(1)] = m.group(2).strip()
            return ""
        text = re.sub(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', take_macro, text, flags=re.S)
        # <declare-styleable> children naming android attrs that API 29 lacks
        def fix_styleable(m):
            name, body = m.group(1), m.group(2)
            def drop(am):
                if am.group(1) in self.fw_attrs:
                    # a platform attr may only be referenced: aapt1 rejects a format= on it
                    return f'<attr name="android:{am.group(1)}"/>'
                self.dropped_styleable_attrs.setdefault(name, []).append(am.group(1))
                return ""
            body = re.sub(r'<attr\b[^>]*?\bname="android:(\w+)"[^>]*?(?:/>|>.*?</attr>)', drop, body, flags=re.S)
            return f'<declare-styleable name="{name}">{body}</declare-styleable>'
        text = re.sub(r'<declare-styleable\s+name="([^"]+)"\s*>(.*?)</declare-styleable>', fix_styleable, text, flags=re.S)
        # aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        # aapt2 takes fractions/floats in <dimen>; aapt1 only in <item type="dimen">
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%?p?)\s*</dimen>',
                      r'<item name="\1" type="dimen">\2</item>', text)
        # style items setting android attrs that API 29 lacks
        def drop_item(m):
            if m.group(1) in self.fw_attrs:
                return m.group(0)
            self.report["dropped_items"].append(m.group(1))
            return ""
        text = re.sub(r'<item\s+name="android:(\w+)"\s*(?:/>|>.*?</item>)', drop_item, text, flags=re.S)
        return text

    # -- xml files (layout, drawable, color, ...)
    def filter_xml(self, text, path, out_res_dir, extra_files):
        if "android:" in text:
            def fix_attr(m):
                name = m.group(1)
                if name in self.fw_attrs:
                    return m.group(0)
                if name == "lStar":          # androidx.core reads app:lStar when android:lStar is absent
                    self.report["renamed_lstar"] += 1
                    return f' app:lStar={m.group(2)}'
                self.report["dropped_xml_attrs"].append(name)
                return ""
            text = re.sub(r'\sandroid:(\w+)=("[^"]*")', fix_attr, text)
            if "app:lStar" in text and "xmlns:app=" not in text:
                text = re.sub(r"(<[A-Za-z][\w.-]*)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, count=1)
        if "aapt:attr" in text:
            text = self.extract_inline(text, path, out_res_dir, extra_files)
        return text

    def extract_inline(self, text, path, out_res_dir, extra_files):
        """<x><aapt:attr name="android:y"><child/></aapt:attr></x> -> <x android:y="@type/file__N"> + a file."""
        base = os.path.splitext(os.path.basename(path))[0]
        counter = [0]
        ns_decl = " ".join(f'{m.group(0)}' for m in re.finditer(r'xmlns:\w+="[^"]+"', text) if "aapt" not in m.group(0))
        # innermost first: an aapt:attr body that has no aapt:attr inside it
        pat = re.compile(r'<aapt:attr\s+name="([^"]+)"\s*>((?:(?!<aapt:attr).)*?)</aapt:attr>', re.S)
        while True:
            m = pat.search(text)
            if not m:
                break
            attr, body = m.group(1), m.group(2).strip()
            root = re.match(r"<([\w-]+)", body).group(1)
            typ = INLINE_TYPE.get(root, "drawable")
            name = f"{base}__aapt{counter[0]}"
            counter[0] += 1
            body = re.sub(r"^<([\w-]+)", lambda mm: f"<{mm.group(1)} {ns_decl}", body, count=1)
            extra_files.append((typ, name, '<?xml version="1.0" encoding="utf-8"?>\n' + body + "\n"))
            # remove the aapt:attr element; add the attribute to the enclosing start tag
            start = text.rfind("<", 0, m.start())
            while text[start + 1] in "/!?":
                start = text.rfind("<", 0, start)
            tag_end = text.find(">", start)
            selfclose = text[tag_end - 1] == "/"
            text = text[:m.start()] + text[m.end():]
            ins = f' {attr}="@{typ}/{name}"'
            text = text[:tag_end] + ins + text[tag_end:]
            self.report["inline_extracted"] += 1
        return text


def filter_res_dir(src, dst, flt, label):
    """Copy res dir src to dst through flt. Returns (#files, #skipped folders)."""
    macros, values_files, other, skipped = {}, [], [], []
    for folder in sorted(os.listdir(src)):
        fpath = os.path.join(src, folder)
        if not os.path.isdir(fpath):
            continue
        if not flt.folder_ok(folder):
            skipped.append(folder)
            continue
        for f in sorted(os.listdir(fpath)):
            p = os.path.join(fpath, f)
            if folder.startswith("values") and f.endswith(".xml"):
                values_files.append((folder, f, open(p, encoding="utf-8").read()))
            else:
                other.append((folder, f, p))
    out_values = []
    for folder, f, text in values_files:
        out_values.append((folder, f, flt.filter_values(text, macros)))
    extra = []

    def inline_macros(t):
        if "@macro/" not in t:
            return t
        for _ in range(5):  # macros may name macros
            t2 = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), t)
            if t2 == t:
                break
            t = t2
        return t
    n = 0
    for folder, f, text in out_values:
        text = inline_macros(text)
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        open(os.path.join(dst, folder, f), "w", encoding="utf-8").write(text)
        n += 1
    for folder, f, p in other:
        out_folder, out_name = folder, f
        os.makedirs(os.path.join(dst, out_folder), exist_ok=True)
        if f.endswith(".xml"):
            text = open(p, encoding="utf-8").read()
            text = flt.filter_xml(inline_macros(text), p, dst, extra)
            open(os.path.join(dst, out_folder, out_name), "w", encoding="utf-8").write(text)
        else:
            shutil.copy2(p, os.path.join(dst, out_folder, out_name))
        n += 1
    # aapt1 rejects @id/x used before the @+id/x that defines it (forward references in a
    # layout, ConstraintLayout, navigation...): declare every referenced id up front
    ref_ids = set()
    for dp, dn, fn in os.walk(dst):
        for f in fn:
            if f.endswith(".xml"):
                ref_ids.update(re.findall(r'["\'>\s]@id/([A-Za-z0-9_.]+)', open(os.path.join(dp, f), encoding="utf-8").read()))
    if ref_ids:
        os.makedirs(os.path.join(dst, "values"), exist_ok=True)
        open(os.path.join(dst, "values", "aapt1_ref_ids.xml"), "w").write(
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
            + "".join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ref_ids)) + "</resources>\n")
    for typ, name, body in extra:
        os.makedirs(os.path.join(dst, typ), exist_ok=True)
        open(os.path.join(dst, typ, name + ".xml"), "w", encoding="utf-8").write(body)
    if macros:
        flt.report["macros"] += len(macros)
    if skipped:
        flt.report["skipped_folders"].append(f"{label}: {' '.join(skipped)}")
    return n


def declare_public_ids(res_dir):
    """aapt1 does not count @+id/x in layouts as a definition for <public type="id">: give
    each pinned id an <item type="id"> definition."""
    ids = set()
    for f in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        ids.update(re.findall(r'<public\s+type="id"\s+name="([^"]+)"', open(f, encoding="utf-8").read()))
    if ids:
        open(os.path.join(res_dir, "values", "aapt1_public_ids.xml"), "w").write(
            '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
            + "".join(f'    <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")


# ----------------------------------------------------------------------------- 3. manifest
def manifest_package(text):
    m = re.search(r'<manifest[^>]*\spackage="([^"]+)"', text, re.S)
    return m.group(1) if m else None


def merge_manifests(app_manifest, aars, package, out, fw_attrs):
    """A small manifest merger: the app's manifest plus every AAR's permissions and
    application components (same-named components merge their meta-data), with
    ${applicationId} replaced, tools:* dropped, and android: attributes that the API 29
    framework does not know removed (aapt1 would reject them)."""
    ET.register_namespace("android", ANDROID_NS)
    ET.register_namespace("tools", TOOLS_NS)
    A = "{%s}" % ANDROID_NS
    root = ET.fromstring(open(app_manifest, encoding="utf-8").read().replace("${applicationId}", package))
    if not root.get("package"):
        root.set("package", package)
    app = root.find("application")
    if app is None:
        app = ET.SubElement(root, "application")
    T = "{%s}" % TOOLS_NS
    # tools:node="remove" in the app's manifest: drop that element and the libraries' one
    removed = set()
    for parent in [root, app] + list(app):
        for e in list(parent):
            if e.get(T + "node") in ("remove", "removeAll"):
                removed.add((parent.tag if parent is not root and parent is not app else "", e.tag, e.get(A + "name")))
                parent.remove(e)
    top_names = {e.get(A + "name") for e in root if e.tag in ("uses-permission", "permission")}
    top_names |= {n for (p, t, n) in removed if p == "" and t in ("uses-permission", "permission")}
    comps = {(e.tag, e.get(A + "name")): e for e in app}
    for x in aars:
        mf = os.path.join(x["dir"], "AndroidManifest.xml")
        if not os.path.exists(mf):
            continue
        lib = ET.fromstring(open(mf, encoding="utf-8").read().replace("${applicationId}", package))
        libpkg = lib.get("package") or ""
        for e in lib:
            if e.tag in ("uses-permission", "permission", "uses-permission-sdk-23") and e.get(A + "name") not in top_names:
                top_names.add(e.get(A + "name"))
                root.insert(list(root).index(app), e)
        la = lib.find("application")
        if la is None:
            continue
        for e in la:
            nm = e.get(A + "name") or ""
            if nm.startswith("."):
                nm = libpkg + nm
                e.set(A + "name", nm)
            key = (e.tag, nm)
            if ("", e.tag, nm) in removed:
                continue
            for c in list(e):
                if (e.tag, c.tag, c.get(A + "name")) in removed:
                    e.remove(c)
            if key in comps:
                have = {(c.tag, c.get(A + "name")) for c in comps[key]}
                for c in e:
                    if c.tag == "meta-data" and (c.tag, c.get(A + "name")) not in have \
                            and (e.tag, c.tag, c.get(A + "name")) not in removed:
                        comps[key].append(c)
                continue
            comps[key] = e
            app.append(e)
    dropped = set()
    for el in root.iter():
        for k in list(el.attrib):
            if k.startswith("{%s}" % TOOLS_NS):
                del el.attrib[k]
            elif k.startswith(A) and k[len(A):] not in fw_attrs:
                dropped.add(k[len(A):])
                del el.attrib[k]
    if dropped:
        log(f"manifest: android attributes unknown to API {AAPT_API} removed: {sorted(dropped)}")
    ET.indent(root, "    ")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "wb") as f:
        f.write(b'<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding="utf-8") + b"\n")


# ----------------------------------------------------------------------------- 5. R files
def parse_rtxt(path):
    """R.txt -> {(type, name): (javatype, value)} keeping order."""
    syms = {}
    for line in open(path, encoding="utf-8"):
        line = line.strip()
        if not line:
            continue
        jt, typ, rest = line.split(" ", 2)
        name, val = rest.split(" ", 1)
        syms[(typ, name)] = (jt, val.strip())
    return syms


def patch_styleables(syms, dropped, platform_ids):
    """Put android attrs aapt1 could not link back into R.styleable arrays (sorted by id).

    In R.txt the index fields of a styleable follow its int[] line, so order tells which
    fields belong to which array (Foo_x vs a styleable named Foo_Bar)."""
    owner, current = {}, None
    for (t, n), (jt, v) in syms.items():
        if t != "styleable":
            continue
        if jt == "int[]":
            current = n
        elif current and n.startswith(current + "_"):
            owner.setdefault(current, []).append(n)
    patched = 0
    for styleable, attrs in dropped.items():
        key = ("styleable", styleable)
        if key not in syms:
            continue
        ids = [int(x.strip(), 16) for x in syms[key][1].strip("{} ").split(",") if x.strip()]
        fields = {n: ids[int(syms[("styleable", n)][1])] for n in owner.get(styleable, [])}
        for a in attrs:
            if a in platform_ids:
                fields[f"{styleable}_android_{a}"] = platform_ids[a] & 0xffffffff
                patched += 1
            else:
                log(f"WARN: no platform id for android:{a} (styleable {styleable})")
        new_ids = sorted(set(ids) | set(fields.values()))
        syms[key] = ("int[]", "{ " + ", ".join(f"0x{i:08x}" for i in new_ids) + " }")
        for n, rid in fields.items():
            syms[("styleable", n)] = ("int", str(new_ids.index(rid)))
    return patched


def write_r(package, syms, names, out_dir, final=True):
    """Write package.R with the symbols `names` (None = all), values from syms."""
    by_type = {}
    missing = 0
    for (typ, name) in (syms.keys() if names is None else names):
        v = syms.get((typ, name))
        if v is None:
            missing += 1
            jt = "int[]" if names[(typ, name)] == "int[]" else "int"
            v = (jt, "{ }" if jt == "int[]" else "0")
        by_type.setdefault(typ, []).append((name, v))
    mod = "public static final" if final else "public static"
    lines = [f"/* generated by tools/android_prep.py from aapt's R.txt; do not edit */",
             f"package {package};", "", "public final class R {", "    private R() {}"]
    for typ in sorted(by_type):
        lines.append(f"    public static final class {typ} {{")
        lines.append(f"        private {typ}() {{}}")
        for name, (jt, val) in by_type[typ]:
            if jt == "int[]":
                lines.append(f"        {mod} int[] {name} = new int[] {val.strip()};")
            else:
                lines.append(f"        {mod} int {name} = {val};")
        lines.append("    }")
    lines.append("}")
    d = os.path.join(out_dir, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")
    return missing


# ----------------------------------------------------------------------------- main
def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--project", required=True)
    ap.add_argument("--build", required=True)
    ap.add_argument("--android-all", required=True)
    ap.add_argument("--package", help="app package if the manifest has none")
    args = ap.parse_args()
    proj, build = os.path.abspath(args.project), os.path.abspath(args.build)
    aapt_dir = os.path.join(build, "aapt")
    os.makedirs(aapt_dir, exist_ok=True)

    aars = list_aars(build, os.path.join(proj, "pom.xml"))
    unpack_aars(aars, build)

    app_manifest = os.path.join(proj, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(proj, "src", "main", "res")
    app_assets = os.path.join(proj, "src", "main", "assets")
    package = manifest_package(open(app_manifest).read()) or args.package
    # test-only AARs too: the resource APK is only used by Robolectric (androidx.test:core styles its activities)
    res_aars = [x for x in aars if os.path.isdir(os.path.join(x["dir"], "res"))]
    inputs = [app_manifest, app_res, app_assets, __file__] + [x["dir"] + "/.stamp" for x in aars]
    stamp_key = tree_stamp([p for p in inputs if os.path.exists(p)])
    stamp_file = os.path.join(aapt_dir, ".stamp")
    gen_dir = os.path.join(build, "generated-sources", "r")
    cfg_file = os.path.join(build, "test-classes", "com", "android", "tools", "test_config.properties")
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp_key and os.path.exists(cfg_file) and os.path.isdir(gen_dir):
        log("resources up to date")
        return

    fw = framework_info(os.path.join(aapt_dir, "framework29.json"))
    report = {"macros": 0, "inline_extracted": 0, "renamed_lstar": 0, "dropped_items": [],
              "dropped_xml_attrs": [], "skipped_folders": []}
    flt = ResFilter(fw, report)

    # 2. filtered res dirs, app first then AARs in dependency order (first wins in aapt1)
    res_root = os.path.join(aapt_dir, "res")
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs = []
    if os.path.isdir(app_res):
        d = os.path.join(res_root, "000-app")
        filter_res_dir(app_res, d, flt, "app")
        res_dirs.append(d)
        declare_public_ids(d)
    for i, x in enumerate(res_aars, 1):
        d = os.path.join(res_root, f"{i:03d}-{x['a']}")
        filter_res_dir(os.path.join(x["dir"], "res"), d, flt, x["a"])
        if os.path.isdir(d):
            res_dirs.append(d)
    log(f"filtered res of app + {len(res_aars)} AARs: {report['macros']} macros inlined, "
        f"{report['inline_extracted']} <aapt:attr> extracted, {report['renamed_lstar']} android:lStar -> app:lStar, "
        f"styleable attrs dropped {flt.dropped_styleable_attrs}, items dropped {sorted(set(report['dropped_items']))}, "
        f"xml attrs dropped {sorted(set(report['dropped_xml_attrs']))}")
    for s in report["skipped_folders"]:
        log(f"  left out (API > {AAPT_API}): {s}")

    # 3. manifest + assets
    merged_manifest = os.path.join(aapt_dir, "AndroidManifest.xml")
    merge_manifests(app_manifest, aars, package, merged_manifest, flt.fw_attrs)
    assets = os.path.join(aapt_dir, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for src in [app_assets] + [os.path.join(x["dir"], "assets") for x in aars]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)

    # 4. aapt
    apk = os.path.join(aapt_dir, "resources.ap_")
    aapt_gen = os.path.join(aapt_dir, "gen")
    shutil.rmtree(aapt_gen, ignore_errors=True)
    os.makedirs(aapt_gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
           "-M", merged_manifest, "-I", FRAMEWORK_RES, "-A", assets, "-F", apk,
           "-J", aapt_gen, "--output-text-symbols", aapt_dir]
    for d in res_dirs:
        cmd += ["-S", d]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        open(os.path.join(aapt_dir, "aapt-errors.txt"), "w").write(r.stderr)
        sys.stderr.write(r.stderr[-20000:])
        sys.exit(f"aapt failed ({r.returncode}); full output in {aapt_dir}/aapt-errors.txt")
    log(f"aapt package ok -> {os.path.relpath(apk, build)} ({os.path.getsize(apk)//1024} KiB)")

    # 5. R files
    syms = parse_rtxt(os.path.join(aapt_dir, "R.txt"))
    pids = platform_attr_ids(args.android_all, os.path.join(aapt_dir, "platform-attrs.json"))
    n = patch_styleables(syms, flt.dropped_styleable_attrs, pids)
    shutil.rmtree(gen_dir, ignore_errors=True)
    write_r(package, syms, None, gen_dir, final=True)
    pkgs = {}
    for x in aars:
        rt, mf = os.path.join(x["dir"], "R.txt"), os.path.join(x["dir"], "AndroidManifest.xml")
        if not os.path.exists(rt) or not os.path.exists(mf) or os.path.getsize(rt) == 0:
            continue
        p = manifest_package(open(mf, encoding="utf-8").read())
        if not p or p == package:
            continue
        names = pkgs.setdefault(p, {})
        for (t, nm), (jt, _) in parse_rtxt(rt).items():
            names[(t, nm)] = jt
    total_missing = 0
    for p, names in sorted(pkgs.items()):
        total_missing += write_r(p, syms, names, gen_dir, final=True)
    log(f"R.java: {package} ({len(syms)} symbols) + {len(pkgs)} library packages; "
        f"{n} android attrs put back into styleables; {total_missing} library symbols absent (set to 0)")

    # 6. Robolectric test config
    os.makedirs(os.path.dirname(cfg_file), exist_ok=True)
    with open(cfg_file, "w") as f:
        f.write(f"android_merged_manifest={merged_manifest}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={package}\n")
    open(stamp_file, "w").write(stamp_key)
    log("done")


if __name__ == "__main__":
    main()
