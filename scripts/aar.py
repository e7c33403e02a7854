#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Maven puts no AAR on a class path, so this step:
1. unpacks every AAR that maven-dependency-plugin copied to target/aar-dl/{main,test};
2. puts each AAR's classes.jar and libs/*.jar classes into target/classes (test-only AARs into
   target/test-classes), jetifying the android.support references of the SmartRefresh AARs;
3. mends the few AAR resources that Debian's aapt (v1) rejects, on the unpacked copies;
4. runs aapt once over src/main/res and every AAR's res: R classes into
   target/generated-sources/r, the resource apk into target/resources.ap_;
5. swaps the type ids of attr (0x01, which aapt v1 insists on) and anim (pinned at 0x04 in
   res/values/public.xml) in the apk and the R classes, so that the committed R classes keep their
   values (attrs at 0x7f04xxxx in com.dravavio.widget.R, anims at 0x7f01xxxx in commondialog's R);
6. writes com/android/tools/test_config.properties so that Robolectric loads that apk.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

# The SmartRefresh 2.0.5 AARs are built on android.support; these are the classes they name.
JETIFY = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"),
    ("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
    ("android/support/v4/view/", "androidx/core/view/"),
    ("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
    ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
]


def jetify(data):
    """Rewrites the UTF8 constants of a class file through JETIFY."""
    if data[:4] != b"\xca\xfe\xba\xbe" or b"android/support/" not in data:
        return data
    count = struct.unpack(">H", data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].decode("utf-8", "surrogatepass")
            for old, new in JETIFY:
                text = text.replace(old, new)
            raw = text.encode("utf-8", "surrogatepass")
            out.append(bytes([1]) + struct.pack(">H", len(raw)) + raw)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b"".join(out)


def extract_jar(jar_bytes, dest, fix):
    import io
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as z:
        for e in z.infolist():
            if e.is_dir() or not e.filename.endswith(".class"):
                continue
            path = os.path.join(dest, e.filename)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(e)
            with open(path, "wb") as f:
                f.write(jetify(data) if fix else data)


def fix_res(res):
    """aapt v1 rejects a few constructs of newer AAR resources; mend the unpacked copies."""
    for base, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(base, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if os.path.basename(base).startswith("values"):
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)',
                             lambda m: m.group(1) + re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(2)) + m.group(3),
                             new, flags=re.S)
            else:
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def swap(x):
    """0x7f01xxxx <-> 0x7f04xxxx; other ids stay."""
    return {0x7f01: 0x7f040000, 0x7f04: 0x7f010000}.get(x >> 16, x & 0xffff0000) | (x & 0xffff)


def u16(b, o):
    return struct.unpack_from("<H", b, o)[0]


def u32(b, o):
    return struct.unpack_from("<I", b, o)[0]


def swap_at(b, o):
    struct.pack_into("<I", b, o, swap(u32(b, o)))


def swap_value(b, o):
    """A Res_value: references and attribute references (also dynamic ones) point at ids."""
    if b[o + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_at(b, o + 4)


def pool_string(b, pool, i):
    offs = pool + u16(b, pool + 2)
    start = pool + u32(b, pool + 20) + u32(b, offs + 4 * i)
    if u32(b, pool + 16) & 0x100:  # UTF-8: char count, byte count, bytes
        n = b[start + 1]
        return bytes(b[start + 2:start + 2 + n]).decode("utf-8")
    n = u16(b, start)
    return bytes(b[start + 2:start + 2 + 2 * n]).decode("utf-16-le")


def swap_table(b):
    pos = u16(b, 2)
    while pos < len(b):
        if u16(b, pos) == 0x0200:
            pkg, end = pos, pos + u32(b, pos + 4)
            types = pkg + u32(b, pkg + 268)
            names = [pool_string(b, types, i) for i in (0, 3)]
            if names != ["attr", "anim"]:
                raise SystemExit("type ids 1 and 4 are %s, not attr and anim: pin anim at 0x7f04 in public.xml" % names)
            offs = types + u16(b, types + 2)
            first, fourth = u32(b, offs), u32(b, offs + 12)
            struct.pack_into("<II", b, offs, fourth, u32(b, offs + 4))
            struct.pack_into("<I", b, offs + 12, first)
            c = pkg + u16(b, pkg + 2)
            while c < end:
                kind, head, size = u16(b, c), u16(b, c + 2), u32(b, c + 4)
                if kind in (0x0201, 0x0202):
                    b[c + 8] = {1: 4, 4: 1}.get(b[c + 8], b[c + 8])
                if kind == 0x0201:
                    count, start = u32(b, c + 12), u32(b, c + 16)
                    for i in range(count):
                        off = u32(b, c + head + 4 * i)
                        if off == 0xFFFFFFFF:
                            continue
                        e = c + start + off
                        if u16(b, e + 2) & 1:
                            swap_at(b, e + 8)
                            for m in range(u32(b, e + 12)):
                                swap_at(b, e + u16(b, e) + 12 * m)
                                swap_value(b, e + u16(b, e) + 12 * m + 4)
                        else:
                            swap_value(b, e + u16(b, e))
                c += size
        pos += u32(b, pos + 4)


def swap_xml(b):
    c = u16(b, 2)
    while c < len(b):
        kind, head, size = u16(b, c), u16(b, c + 2), u32(b, c + 4)
        if kind == 0x0180:
            for o in range(c + head, c + size, 4):
                swap_at(b, o)
        elif kind == 0x0102:
            ext = c + head
            start, each, count = u16(b, ext + 8), u16(b, ext + 10), u16(b, ext + 12)
            for a in range(count):
                swap_value(b, ext + start + a * each + 12)
        c += size


def swap_attr_and_anim(apk, gen):
    entries = []
    with zipfile.ZipFile(apk) as z:
        for info in z.infolist():
            data = bytearray(z.read(info))
            if info.filename == "resources.arsc":
                swap_table(data)
            elif info.filename.endswith(".xml") and data[:4] == b"\x03\x00\x08\x00":
                swap_xml(data)
            entries.append((info, bytes(data)))
    with zipfile.ZipFile(apk, "w") as z:
        for info, data in entries:
            z.writestr(info, data)
    for base, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(base, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = re.sub(r"0x7f0([14])([0-9a-f]{4})", lambda m: "0x7f0%s%s" % ("4" if m.group(1) == "1" else "1", m.group(2)), text)
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def main():
    shutil.rmtree(os.path.join(T, "aar"), ignore_errors=True)
    packages, res_dirs = [], []
    main_aars = set(os.listdir(os.path.join(T, "aar-dl", "main")))
    for scope in ("main", "test"):
        folder = os.path.join(T, "aar-dl", scope)
        for name in sorted(os.listdir(folder)):
            if scope == "test" and name in main_aars:
                continue
            dest = os.path.join(T, "aar", name[:-4])
            with zipfile.ZipFile(os.path.join(folder, name)) as z:
                z.extractall(dest)
                classes = os.path.join(T, "classes" if scope == "main" else "test-classes")
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        extract_jar(z.read(entry), classes, name.startswith("refresh-"))
            if scope == "test":
                continue
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
            if os.path.isdir(os.path.join(dest, "res")):
                fix_res(os.path.join(dest, "res"))
                res_dirs.append(os.path.join(dest, "res"))
    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.environ.get("APP_RES", os.path.join(ROOT, "src/main/res"))]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", os.path.join(ROOT, "src/main/assets"),
            "-I", FRAMEWORK, "-J", gen, "--custom-package", "com.renberia.app", "--output-text-symbols", T,
            "--extra-packages", ":".join(sorted(set(packages))), "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    swap_attr_and_anim(os.path.join(T, "resources.ap_"), gen)
    props = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(props, exist_ok=True)
    with open(os.path.join(props, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(ROOT, "src/main/assets"))
        f.write("android_custom_package=com.renberia.app\n")
    # the server stand-in's TLS key for the https hosts the code names (scripts/hosts), trusted by the tests' JVM
    tls = os.path.join(T, "standin-tls.p12")
    if not os.path.exists(tls):
        subprocess.run(["keytool", "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", "CN=backend.example", "-ext", "SAN=dns:backend.example,dns:staging.backend.example,dns:portal.example",
                        "-storetype", "PKCS12", "-keystore", tls, "-storepass", "standin"], check=True)


if __name__ == "__main__":
    sys.exit(main())
